/*
 * A positive dy, meaning the user scrolls down, sets the view GONE. A negative dy makes it
 * VISIBLE.
 */
package com.cybetro.b21.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Hides a floating button while the list scrolls down and shows it again when it scrolls up.
 */
class YRecyclerScrollListener(private val view: View) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A dy of 0 leaves the visibility as it is.
        if (dy > 0) view.visibility = View.GONE
        else if (dy < 0) view.visibility = View.VISIBLE
    }
}
