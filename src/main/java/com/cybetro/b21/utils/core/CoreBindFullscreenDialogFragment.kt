/*
 * Base full-screen dialog fragment whose dialog routes the back button to handleBackPress, which
 * calls D3 after 100 ms. b2 clears the binding root's previous parent before returning the root,
 * and when isCanceledOnTouchOutside is true a tap on the root calls D3. s2 stretches the window to
 * MATCH_PARENT with a transparent background and adds the billing listener, which n2 and c2 both
 * remove.
 */
package com.cybetro.b21.utils.core

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.ViewDataBinding

import com.cybetro.b21.domain.repository.BillingRepository
import com.cybetro.reddit.enhanced.R

import javax.inject.Inject

abstract class CoreBindFullscreenDialogFragment<T : ViewDataBinding> : AppCompatDialogFragment(), IBaseView, BillingRepository.Listener {
    abstract val binding: T

    @Inject lateinit var billing: BillingRepository

    /**
     * Used both for the dialog's own touch-outside setting and for the click listener on
     * binding.root.
     */
    open val isCanceledOnTouchOutside: Boolean = true

    override fun I3(bundle: Bundle?): Dialog {
        // Overriding onBackPressed keeps a back press from reaching Dialog's default handling;
        // subclasses change the behaviour through handleBackPress.
        val dialog = object : Dialog(requireActivity(), G3()) {
            override fun onBackPressed() {
                handleBackPress()
            }
        }
        N3(STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)

        return dialog
    }

    override fun X1(bundle: Bundle?) {
        super.X1(bundle)
        onAfterCreate()
    }

    protected open fun onAfterCreate() {}

    override fun b2(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // the binding may still be attached to a previous container
        if ((binding.root.parent as? ViewGroup)?.childCount ?: 0 > 0)
            (binding.root.parent as? ViewGroup)?.removeAllViews()

        // A tap on the root that no child view consumes calls D3.
        if (isCanceledOnTouchOutside) binding.root.setOnClickListener { D3() }
        return binding.root
    }

    override fun s2() {
        // The window size and background are set before super.s2 runs.
        F3()?.window?.run {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        }

        if (::billing.isInitialized) billing.addListener(this)

        super.s2()
    }

    override fun n2() {
        super.n2()
        if (::billing.isInitialized) billing.removeListener(this)
    }

    /**
     * The listener is removed here as well as in n2, under the same isInitialized guard.
     */
    override fun c2() {
        super.c2()
        if (::billing.isInitialized) billing.removeListener(this)
    }

    @CallSuper
    override fun w2(view: View, bundle: Bundle?) {
        initView()
    }

    @CallSuper
    override fun initView() {
        super.initView()
    }

    protected open fun handleBackPress() {
        // Looper.myLooper() is null on a thread without a looper, and then the !! throws. The 100
        // ms delay means D3 runs after the back press has returned.
        Handler(Looper.myLooper()!!).postDelayed({
            D3()
        }, 100)
    }
}
