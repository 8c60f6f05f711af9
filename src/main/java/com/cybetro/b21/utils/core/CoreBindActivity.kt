/*
 * Base activity for data-bound screens. onCreate sets binding.root as the content, registers with
 * billing when it was injected, then calls initView and onAfterCreate in that order.
 * replaceFragment hides the current fragment and then reuses or adds a fragment by tag. Back
 * presses go first to the current fragment if it is IBackable, and otherwise to a CloseAppHandler.
 * Messages appear either as a long toast or as a single dialog that cannot be cancelled, and
 * onResume recolours the status bar for the current theme.
 */
package com.cybetro.b21.utils.core

import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.cybetro.b21.data.source.settings.Settings
import com.cybetro.b21.domain.repository.BillingRepository
import com.cybetro.b21.ext.getColorCompat
import com.cybetro.b21.ext.hideKeyboard
import com.cybetro.b21.ext.showAlertDialog
import com.cybetro.b21.utils.CloseAppHandler
import com.cybetro.reddit.enhanced.R

import javax.inject.Inject

import timber.log.Timber

/**
 * replace fragment / error handling /
 */
abstract class CoreBindActivity<T : ViewDataBinding> : AppCompatActivity(), IFragmentConnector, IBaseView,
    BillingRepository.Listener {
    /**
     * Subclasses supply the binding. It is first read in onCreate after super.onCreate, and
     * onResume reads it again for the insets controller.
     */
    abstract val binding: T

    /**
     * Every use is guarded by isInitialized, so an activity that was never injected skips billing
     * registration instead of throwing.
     */
    @Inject lateinit var billing: BillingRepository
    override var currentFragment: Fragment? = null

    /**
     * True when the system configuration is in night mode or the stored setting is MODE_NIGHT_YES;
     * either one is enough.
     */
    protected open val isNightMode: Boolean
        get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) || Settings.nightMode == AppCompatDelegate.MODE_NIGHT_YES

    /**
     * Created on the first back press that no fragment handles.
     */
    private val closeAppHandler by lazy { CloseAppHandler(this) }
    /**
     * Holds the dialog that showMessage is currently showing. It is cleared on dismiss, so only
     * one dialog can be open at a time.
     */
    private var errorDialog: AlertDialog? = null

    /**
     * The body is empty at this level, so errors only appear where a subclass overrides this
     * method. CoreBindFragment.showError forwards its calls here.
     */
    @CallSuper
    open fun showError(
        error: Throwable?,
        isDialog: Boolean = false,
        title: String? = null,
        onConfirm: (() -> Unit)? = null
    ) {
    }

    @CallSuper
    open fun showMessage(
        message: String?,
        isDialog: Boolean = false,
        title: String? = null,
        onConfirm: (() -> Unit)? = null
    ) {
        // A null message shows nothing, neither a toast nor a dialog.
        message ?: return
        // While errorDialog is showing, further dialog requests are dropped, but toast requests
        // still appear.
        if (isDialog && errorDialog?.isShowing == true) return

        when {
            // The positive button runs onConfirm. onDismiss resets errorDialog to null so that the
            // next dialog request can show.
            isDialog -> errorDialog = showAlertDialog(
                message = message,
                titleId = title, negativeId = android.R.string.cancel,
                onPositiveClick = { onConfirm?.invoke() },
                isCancelable = false,
                onDismiss = { errorDialog = null }
            )

            else -> Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Hook that runs last in onCreate, after initView.
     */
    open fun onAfterCreate() {}

    @CallSuper
    override fun initView() {
        super.initView()
    }

    @CallSuper
    override fun attachFragment(fragment: Fragment) {
        super.attachFragment(fragment)
    }

    @CallSuper
    override fun detachFragment(fragment: Fragment) {
        super.detachFragment(fragment)
    }

    /**
     * If d1().m0(tag) returns a fragment, that fragment goes to transaction.z and nothing new is
     * added. Only otherwise are the new fragment, the container (R.id.container when containerId
     * is null) and the tag passed to transaction.c. The addToBackStack step also happens only in
     * that branch.
     */
    override fun replaceFragment(
        fragment: Fragment?,
        animate: Boolean,
        addToBackStack: Boolean,
        enterAnim: Int,
        exitAnim: Int,
        popEnterAnim: Int,
        popExitAnim: Int,
        tag: String?,
        containerId: Int?
    ) {


        // A null fragment ends the call before any transaction is created.
        fragment ?: return
        // A request with the same tag as the current fragment is ignored; two null tags also count
        // as a match. With no current fragment the new one is always shown.
        if (currentFragment != null && currentFragment?.t1() == tag) return

        // Every step below is applied to this one transaction object.
        val transaction = d1().q()
        // When animate is false, the four animation ids are ignored.
        if (animate) transaction.u(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        // Skipped when there is no current fragment; this method never reassigns currentFragment.
        currentFragment?.let { transaction.p(it) }

        // reuse a fragment already added under this tag, otherwise add the new one
        val exists = d1().m0(tag)?.let { transaction.z(it) }
        // exists is null both when m0 returns null and when z returns null; in either case the new
        // fragment is added.
        if (exists == null) {
            transaction.c(
                containerId ?: R.id.container,
                fragment,
                tag
            )
            if (addToBackStack) transaction.g(tag)
        }

        transaction.j()
    }


    override fun onBackPressed() {
        // The press counts as handled only if the current fragment is IBackable and its
        // isBackHandled returns true. A null fragment or one that is not IBackable counts as
        // unhandled.
        val handled = currentFragment?.let { it as? IBackable }?.isBackHandled() ?: false
        // super.onBackPressed is never called, so unhandled presses reach only closeAppHandler.
        if (!handled) closeAppHandler.handle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.N(Settings.nightMode)
        Timber.l("activity_lifecycle").f("${this::class.java.simpleName}.onCreate")
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        if (::billing.isInitialized) billing.addListener(this)

        // initView runs before onAfterCreate, so the hook sees views already set up.
        initView()
        onAfterCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.l("activity_lifecycle").f("${this::class.java.simpleName}.onDestroy")

        // Matches the addListener in onCreate and uses the same isInitialized guard.
        if (::billing.isInitialized) billing.removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.l("activity_lifecycle").f("${this::class.java.simpleName}.onPause")
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()

        Timber.l("activity_lifecycle").f("${this::class.java.simpleName}.onResume")

        // Night mode gives a black status bar; otherwise it uses base_light_theme. The colour is
        // chosen again on every resume.
        val bgColor = if (isNightMode) R.color.black else R.color.base_light_theme

        // statusBarColor only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = getColorCompat(bgColor)
        WindowInsetsControllerCompat(window, binding.root).d(!isNightMode)

        Timber.l("activity_lifecycle")
            .f("${this::class.java.simpleName} onResume")
    }

}
