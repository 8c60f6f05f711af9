/*
 * Mirrors BindActivity for fragments. The layout is inflated without attaching, and the view model
 * hooks run once the activity exists. Errors and new screens go through the hosting BindActivity.
 */
package com.cybetro.b21.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.cybetro.b21.clean.domain.IBillingUseCase
import com.cybetro.b21.clean.presentation.IBackable
import com.cybetro.b21.di.ViewModelFactory
import com.cybetro.reddit.enhanced.R
import javax.inject.Inject

/**
 * Base of the fragments: inflates its layout, then lets the fragment create and observe its view model once its
 * view exists. Back presses reach it through IBackable.
 */
abstract class BindFragment(private val layoutRes: Int) : Fragment(), IBackable {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var billingUseCase: IBillingUseCase

    /**
     * false, because the fragment manager attaches the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutRes, container, false)

    @Deprecated("Kept as the point where the view and its activity both exist")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after the view is created, so the hooks may touch views.
        super.onActivityCreated(savedInstanceState)
        onCreateViewModel()
        observeViewModel()
    }

    protected open fun onCreateViewModel() {}

    protected open fun observeViewModel() {}

    /**
     * Claims no Back press; subclasses return true when they handle one.
     */
    override fun onBackPressed(): Boolean = false

    /**
     * Shows nothing when the host is not a BindActivity.
     */
    open fun showError(e: Throwable?, finishOnDismiss: Boolean = false, message: String? = null, onRetry: (() -> Unit)? = null) {
        (activity as? BindActivity)?.showError(e, finishOnDismiss, message, onRetry)
    }

    /**
     * Errors stay on screen longer.
     */
    fun showMessage(message: String, isError: Boolean = false) =
        Toast.makeText(requireContext(), message, if (isError) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()

    /**
     * Shows the fragment in this fragment's container with that id, or in the activity's, adding it to the back
     * stack under the given name.
     */
    fun showFragment(fragment: Fragment, addToBackStack: String? = null, layout: Int = R.id.fragmentContainer) {
        // A view with that id inside this fragment means a nested container, handled by the child
        // manager; otherwise the parent manager, which holds this fragment, does the replace.
        val manager = if (view?.findViewById<View>(layout) != null) childFragmentManager else parentFragmentManager
        manager.beginTransaction().apply {
            replace(layout, fragment, addToBackStack)
            // With no name the replace is final, and Back does not undo it.
            addToBackStack?.let { addToBackStack(it) }
        }.commit()
    }

    /** Opens the fragment over the current screen, so Back returns here. */
    fun openFragment(fragment: Fragment, tag: String? = null, title: String? = null) =
        (activity as? BindActivity)?.showFragment(fragment, tag ?: fragment.javaClass.name, R.id.fragmentContainer)
}
