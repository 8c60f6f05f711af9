/*
 * For Gravity.TOP both overrides use a vertical OrientationHelper, so that path suits vertical
 * lists. Every other gravity keeps LinearSnapHelper's centring.
 */
package com.cybetro.b21.utils.views.adapters

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps list rows to the start (Gravity.TOP) of the list instead of its centre.
 */
class GravitySnapHelper(private val gravity: Int) : LinearSnapHelper() {
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        // A null distance from the parent becomes no movement.
        if (gravity != Gravity.TOP) return super.calculateDistanceToFinalSnap(layoutManager, targetView) ?: intArrayOf(0, 0)
        val helper = OrientationHelper.createVerticalHelper(layoutManager)
        // Example: a row whose decorated top is at 130, in a list with 16 pixels of top padding,
        // scrolls 114 pixels.
        return intArrayOf(0, helper.getDecoratedStart(targetView) - helper.startAfterPadding)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (gravity != Gravity.TOP) return super.findSnapView(layoutManager)
        val helper = OrientationHelper.createVerticalHelper(layoutManager)
        // Picks the attached child whose top is nearest the padded top, including one partly above
        // it: with tops at -40 and 300, the first one wins.
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }
            .minByOrNull { Math.abs(helper.getDecoratedStart(it) - helper.startAfterPadding) }
    }
}
