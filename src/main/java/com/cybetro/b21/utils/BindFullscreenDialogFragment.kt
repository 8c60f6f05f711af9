/*
 * Provides a base dialog fragment that inflates a layout supplied by the subclass into a
 * full-screen, transparent window. While its view exists, it listens to the injected billing use
 * case. Taps on the root view close it at once, and back presses close it after a short delay.
 * Subclasses hook in through onReady and onPurchaseChanged.
 */
package com.cybetro.b21.utils

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import com.cybetro.b21.clean.domain.IBillingUseCase
import com.cybetro.b21.di.ViewModelFactory
import com.cybetro.reddit.enhanced.R
import javax.inject.Inject

abstract class BindFullscreenDialogFragment(
    private val layoutRes: Int,
    private val cancelOnTouchOutside:Boolean = true
    ) : AppCompatDialogFragment(), IBillingUseCase.Listener {
    @Inject
    protected lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var billing: IBillingUseCase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutRes, container, false).apply {
            // The guard skips registration when billing was never injected, so the lateinit read
            // cannot throw; onDestroyView removes the listener under the same check.
            if (this@BindFullscreenDialogFragment::billing.isInitialized)
                billing.addListener(this@BindFullscreenDialogFragment)

            // A tap on the root that no child consumes dismisses the dialog.
            setOnClickListener {
                dismissAllowingStateLoss()
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()

        if (this@BindFullscreenDialogFragment::billing.isInitialized)
            billing.removeListener(this)
    }

    override fun onStart() {
        // Size and background are set before super.onStart, so the dialog first shows full-screen.
        dialog?.window?.run {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        super.onStart()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Styled first, so the dialog is built with the full-screen theme.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
        val dialog = object : Dialog(requireActivity(), theme){
            override fun onBackPressed() {
                // Back now routes through the overridable dismissDelayed instead of dismissing
                // directly.
                dismissDelayed()
            }
        }

        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)

        return dialog
    }

    protected open fun dismissDelayed(){
        // Handler() binds to the current thread's looper; dismissal runs 100 ms later.
        Handler().postDelayed({
            dismissAllowingStateLoss()
        }, 100)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onReady runs once the view exists and the activity is created.
        onReady()
    }

    protected open fun onReady(){}
    override fun onPurchaseChanged(toWard: Boolean) {}
}
