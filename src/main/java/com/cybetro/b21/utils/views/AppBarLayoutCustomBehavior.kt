/*
 * The drag callback set in init asks, on every drag, whether the view given to scrollView can
 * still scroll up, and refuses the drag while it can. attachTo installs the behaviour on a bar
 * inside a CoordinatorLayout; both setters return this for chaining.
 */
package com.cybetro.b21.utils.views

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * An app bar behaviour that lets the bar be dragged only while its scrolling view is at the top, so a drag on
 * the bar never fights the list below it.
 */
class AppBarLayoutCustomBehavior : AppBarLayout.Behavior() {
    private var scrollView: View? = null

    init {
        setDragCallback(object : DragCallback() {
            // With no scroll view set, the bar can always be dragged.
            override fun canDrag(appBarLayout: AppBarLayout) = scrollView?.canScrollVertically(-1) != true
        })
    }

    /**
     * Does nothing when the bar's layout params are not CoordinatorLayout params.
     */
    fun attachTo(appBar: AppBarLayout) = apply {
        (appBar.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = this
    }

    fun scrollView(view: View) = apply { scrollView = view }
}
