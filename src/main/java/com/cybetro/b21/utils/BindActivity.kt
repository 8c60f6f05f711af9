/*
 * Gives each screen a fixed order at creation: layout first, then fragment tracking, then the view
 * model hooks. Fragments are swapped in the container either as hidden tabs or as back stack
 * pages. A shared error dialog reports failures and can finish the screen or offer a retry.
 */
package com.cybetro.b21.utils

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cybetro.b21.AuthException
import com.cybetro.b21.clean.domain.IBillingUseCase
import com.cybetro.b21.di.ViewModelFactory
import com.cybetro.reddit.enhanced.R
import javax.inject.Inject

/**
 * Base of the screens: shows its layout, then lets the screen create and observe its view model. Fragments it
 * shows go into the layout's fragmentContainer.
 */
abstract class BindActivity(private val layoutRes: Int) : AppCompatActivity() {
    /**
     * Set by injection; reading it before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var billingUseCase: IBillingUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout goes in first, so fragmentContainer exists before any fragment or view model
        // hook runs.
        setContentView(layoutRes)
        // Not recursive: only fragments of this manager are reported, not their child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // A fragment is reported on every resume, so going back to a tab or page reports it
            // again.
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) { if (f.view != null) onFragmentAttached(f) }
        }, false)
        // Creation comes before observing, so observeViewModel can rely on the view model already
        // being built.
        onCreateViewModel()
        observeViewModel()
    }

    protected open fun onCreateViewModel() {}

    protected open fun observeViewModel() {}

    /** The fragment the user is shown now: a pager resumes only its current page; one without a view is left out. */
    open fun onFragmentAttached(fr: Fragment) {}

    /**
     * Does nothing here; screens override it.
     */
    open fun onFragmentSelected(fr: Fragment) {}

    /** The fragment shown in fragmentContainer (the others there are kept hidden). */
    open fun currentFragment(): Fragment? =
        supportFragmentManager.fragments.lastOrNull { it.id == R.id.fragmentContainer && !it.isHidden }

    /**
     * The back stack entry is named after the fragment's class; without one the tag is null and
     * the tab path runs.
     */
    fun showFragment(fragment: Fragment, addToBackStack: Boolean = true, animate: Boolean = true) =
        showFragment(fragment, if (addToBackStack) fragment.javaClass.name else null, R.id.fragmentContainer, animate)

    /**
     * Without a back stack entry (the tabs) the other fragments in the container stay added, hidden, and a fragment
     * shown before is shown again as it was; with one, the fragment replaces them until Back.
     */
    fun showFragment(fragment: Fragment, tag: String?, containerId: Int, animate: Boolean = true) {
        supportFragmentManager.beginTransaction().apply {
            if (animate) setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            if (tag == null) {
                // Compared by identity, so the fragment being shown is never hidden by its own
                // call.
                supportFragmentManager.fragments.filter { it.id == containerId && it !== fragment }.forEach { hide(it) }
                // Adding a fragment twice throws, so a fragment shown before is only shown again.
                if (!fragment.isAdded) add(containerId, fragment)
                show(fragment)
            } else replace(containerId, fragment, tag)
            // The tag names both the fragment and its back stack entry.
            tag?.let { addToBackStack(it) }
        }.commit()
    }

    /** The screen's one fragment, in place of any other there (one restored on recreate too). */
    fun replaceFragment(fragment: Fragment) =
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()

    /**
     * A dialog telling what went wrong; onRetry adds a button that runs it, and finishOnDismiss closes the screen
     * with the dialog.
     */
    open fun showError(
        e: Throwable?,
        finishOnDismiss: Boolean = false,
        message: String? = null,
        onRetry: (() -> Unit)? = null
    ) {
        // The title is error_auth for an AuthException, else error_title; the message is the given
        // one, else the exception's, else error_unknown. The dismiss listener runs however the
        // dialog closes, so with finishOnDismiss even OK or Retry closes the screen.
        AlertDialog.Builder(this)
            .setTitle(if (e is AuthException) R.string.error_auth else R.string.error_title)
            .setMessage(message ?: e?.message ?: getString(R.string.error_unknown))
            .setPositiveButton(android.R.string.ok, null)
            .apply { onRetry?.let { retry -> setNeutralButton(R.string.retry) { _, _ -> retry() } } }
            .setOnDismissListener { if (finishOnDismiss) finish() }
            .show()
    }
}
