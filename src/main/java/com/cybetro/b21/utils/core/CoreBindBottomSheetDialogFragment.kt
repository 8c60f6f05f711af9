/*
 * Base bottom sheet dialog fragment for data-bound content. The dialog from I3 gets a faint black
 * window background. Each time it is shown, setupBottomSheet applies the touch-outside setting
 * and, when isFullHeight is true, resizes and expands the sheet. b2 returns binding.root, w2 calls
 * initView, and billing listening is added in s2 and removed in n2 when billing was injected.
 */
package com.cybetro.b21.utils.core

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cybetro.b21.domain.repository.BillingRepository
import com.cybetro.reddit.enhanced.R

import javax.inject.Inject

abstract class CoreBindBottomSheetDialogFragment<T : ViewDataBinding> : BottomSheetDialogFragment(), IBaseView, BillingRepository.Listener {
    abstract val binding: T

    @Inject lateinit var billing: BillingRepository

    /**
     * Applied to the dialog in setupBottomSheet every time the dialog is shown.
     */
    open val isCanceledOnTouchOutside = true
    /**
     * When true, the view with id design_bottom_sheet gets height sheetHeight and its behavior is
     * passed STATE_EXPANDED.
     */
    protected open val isFullHeight = false
    /**
     * When true, u2 clears FLAG_DIM_BEHIND from the window, so the content behind the sheet is not
     * dimmed.
     */
    protected open val isDimmingDisabled = false

    /**
     * Only read when isFullHeight is true. Defaults to MATCH_PARENT.
     */
    open val sheetHeight: Int
        get() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun I3(bundle: Bundle?): Dialog {
        val dialog = super.I3(bundle)

        val colorDrawable = ColorDrawable(Color.BLACK)
        // Alpha 10 out of 255 makes the black background nearly transparent.
        colorDrawable.alpha = 10

        dialog.window?.setBackgroundDrawable(colorDrawable)
        // Runs on every show. F3() must return a BottomSheetDialog here, or the cast throws.
        dialog.setOnShowListener { setupBottomSheet(F3() as BottomSheetDialog) }

        return dialog
    }

    protected open fun onAfterCreate() {}

    override fun X1(bundle: Bundle?) {
        super.X1(bundle)
        N3(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        onAfterCreate()
    }

    override fun b2(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        return binding.root
    }

    /**
     * Pairs with the addListener in s2, and both are guarded by isInitialized.
     */
    override fun n2() {
        super.n2()
        if (::billing.isInitialized) billing.removeListener(this)
    }

    override fun s2() {
        super.s2()

        if (::billing.isInitialized) billing.addListener(this)
    }

    override fun u2() {
        super.u2()

        // The safe calls mean nothing happens when F3() or its window is null.
        if (isDimmingDisabled) F3()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    @CallSuper
    override fun w2(view: View, bundle: Bundle?) {
        initView()
    }

    @CallSuper
    override fun initView() {
        super.initView()
    }

    private fun setupBottomSheet(dialog: BottomSheetDialog) {
        dialog.s(true)
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)

        if (isFullHeight) {

            // If no view with this id is found, the full-height setup is skipped without error.
            val sheetInternal: View? = dialog.findViewById(R.id.design_bottom_sheet)

            if (sheetInternal != null) {
                val behavior = BottomSheetBehavior.from(sheetInternal)
                // The height is written into the existing params, which are then reassigned so the
                // view picks up the change.
                val layoutParams: ViewGroup.LayoutParams = sheetInternal.layoutParams
                layoutParams.height = sheetHeight
                sheetInternal.layoutParams = layoutParams
                behavior.b(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }
}
