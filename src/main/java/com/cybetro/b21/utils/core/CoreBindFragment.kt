/*
 * Base fragment for data-bound screens. It forwards messages, errors and fragment replacement to
 * its host activity, and drops them when the host is not of the expected type. It also reports its
 * own visibility to a connector, taken from e1() or else J0(). s2 and h2(false) can attach it,
 * while n2 and h2(true) detach it. X1 passes the fragment to h().a before onAfterCreate, b2
 * returns binding.root and w2 calls initView.
 */
package com.cybetro.b21.utils.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver

import com.cybetro.b21.domain.repository.BillingRepository
import com.cybetro.b21.ext.hideKeyboard

import javax.inject.Inject

import timber.log.Timber

abstract class CoreBindFragment<T : ViewDataBinding> : Fragment(), LifecycleObserver, IBackable, IFragmentConnector,
    IBaseView, BillingRepository.Listener {
    abstract val binding: T

    /**
     * s2 reads this without an isInitialized check, so injection must be complete before s2 runs.
     */
    @Inject lateinit var billing: BillingRepository
    override var currentFragment: Fragment? = null

    /**
     * Reaches the activity only when the host is a CoreBindActivity; other hosts silently drop the
     * error. requireActivity throws if the fragment has no activity.
     */
    @CallSuper
    open fun showError(
        error: Throwable?,
        isDialog: Boolean = false,
        title: String? = null,
        onConfirm: (() -> Unit)? = null
    ) {
        (requireActivity() as? CoreBindActivity<*>)?.showError(error, isDialog, title, onConfirm)
    }

    @CallSuper
    open fun showMessage(
        message: String?,
        isDialog: Boolean = false,
        title: String? = null,
        onConfirm: (() -> Unit)? = null
    ) {
        (requireActivity() as? CoreBindActivity<*>)?.showMessage(message, isDialog, title, onConfirm)
    }

    /**
     * By default the fragment never consumes back, so CoreBindActivity falls through to its close
     * handler.
     */
    override fun isBackHandled() = false

    open fun onAfterCreate() {}

    @CallSuper
    override fun X1(bundle: Bundle?) {
        super.X1(bundle)
        Timber.l("fragment_lifecycle").f("onCreate ${this::class.java.simpleName} act=${requireActivity().javaClass.simpleName}")

        h().a(this)
        onAfterCreate()
    }

    @CallSuper
    override fun b2(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return binding.root
    }

    /**
     * All arguments pass unchanged to a host that is an IFragmentConnector, so the activity's tag
     * rules apply. Any other host ignores the call.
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
        (requireActivity() as? IFragmentConnector)?.replaceFragment(
            fragment,
            animate,
            addToBackStack,
            enterAnim,
            exitAnim,
            popEnterAnim,
            popExitAnim,
            tag,
            containerId
        )
    }

    override fun n2() {
        super.n2()

        requireActivity().hideKeyboard()
        // The connector stops tracking this fragment as soon as n2 runs, before billing is
        // removed.
        updateConnector(false)

        billing?.removeListener(this)
    }

    override fun s2() {
        super.s2()
        updateConnector(true)

        billing.addListener(this)
    }

    @CallSuper
    override fun h2(hidden: Boolean) {
        // A shown fragment asks to attach and a hidden one detaches, subject to the checks in
        // updateConnector.
        updateConnector(!hidden)
    }

    @CallSuper
    override fun w2(view: View, bundle: Bundle?) {
        initView()
    }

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

    private fun updateConnector(isVisible: Boolean) {
        // e1() is preferred. J0() is tried only when e1() is null or is not an IFragmentConnector.
        val connector = e1() as? IFragmentConnector ?: J0() as? IFragmentConnector
        // With no connector there is nothing to notify.
        connector ?: return

        // Attaching needs all three conditions: isVisible true, G1() false and M1() true. Any
        // other combination detaches; for example, h2(false) while G1() is true still detaches.
        if (isVisible && !G1() && M1()) connector.attachFragment(this)
        else connector.detachFragment(this)
    }
}
