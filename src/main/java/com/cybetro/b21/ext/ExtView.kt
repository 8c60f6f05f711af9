/*
 * Kotlin extensions for views and widgets covering visibility, touch and key handling, scrolling,
 * menu checks and a short fade. No state is kept between calls, and the fade uses visible both to
 * show its view and to hide it again.
 */
package com.cybetro.b21.ext

import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView

fun ViewBinding.context(): Context = this.root.context

/**
 * visible takes precedence. For example, visible(false, true) gives INVISIBLE, and both flags
 * false gives GONE.
 */
fun View.visible(visible: Boolean, invisible: Boolean = false) {
    this.visibility = when {
        visible -> View.VISIBLE
        invisible -> View.INVISIBLE
        else -> View.GONE
    }
}

/**
 * Reaches ViewPager2's private inner RecyclerView by reflection and doubles its touch slop, so a
 * drag must travel twice as far before paging begins. Any throwable is caught, and the slop then
 * stays as it was.
 */
fun ViewPager2.doubleTouchSlop() {
    try {
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(this) as RecyclerView
        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")

        touchSlopField.isAccessible = true
        touchSlopField.set(recyclerView, (touchSlopField.get(recyclerView) as Int) * 2)
    } catch (th: Throwable) {

    }

}

/**
 * Returns true only for a touch strictly inside the middle 60% on both axes. With width 100, x
 * must lie between 20 and 80.
 */
fun View.isInsideCenter(event: MotionEvent): Boolean {
    // 20% clickable space
    val marginPixelsHorizontal = width * 0.2
    val marginPixelsVertical = height * 0.2
    val checks = arrayOf(
        (event.x > marginPixelsHorizontal && event.x < width - marginPixelsHorizontal),
        (event.y > marginPixelsVertical && event.y < height - marginPixelsVertical)
    )
    var isInside = true
    for (check in checks) {
        if (!check) {
            isInside = false
            break
        }
    }
    return isInside
}

fun RecyclerView.smoothScrollTo(position: Int, extra: Int = -1) {
    // Does nothing without a layout manager; otherwise a fresh RecyclerView.State is passed along.
    val layoutMgr = layoutManager ?: return
    layoutMgr.smoothScrollToPosition(this, RecyclerView.State(), position)
}


fun BottomNavigationView.uncheckAll() {
    // Makes group 0 non-exclusive so that every item can be unchecked, then restores exclusive
    // checking.
    this.menu.setGroupCheckable(0, true, false)
    for (i in 0 until this.menu.size()) this.menu.getItem(i).isChecked = false
    this.menu.setGroupCheckable(0, true, true)
}

fun EditText.onEnter(callback: () -> Unit) {
    // Replaces any earlier key listener. Only an Enter key-down runs the callback and is consumed;
    // other events return false.
    this.setOnKeyListener { v, keyCode, event ->
        return@setOnKeyListener if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            callback.invoke()
            true
        } else false
    }
}

fun View.fadeInThenOut() {
    this.visible(true)
    // fade in
    val fadeIn = AlphaAnimation(0f, 0.9f).also { inAnimation ->
        inAnimation.interpolator = DecelerateInterpolator()
    }

    // fade out
    val fadeOut = AlphaAnimation(0.9f, 0f).also { outAnimation ->
        outAnimation.interpolator = AccelerateInterpolator()
        // Fade out waits for the 400 ms fade in, so the whole effect lasts 800 ms and peaks at 0.9
        // alpha.
        outAnimation.startOffset = 400
    }
    fadeIn.duration = 400
    fadeOut.duration = 400
    // Passing false keeps each animation's own interpolator. When the set ends, the view goes to
    // GONE.
    val animationSet = AnimationSet(false).also {
        it.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) = Unit
            override fun onAnimationStart(animation: Animation?) = Unit

            override fun onAnimationEnd(animation: Animation?) {
                this@fadeInThenOut.visible(false)
            }
        })
        it.addAnimation(fadeIn)
        it.addAnimation(fadeOut)
    }
    this.animation = animationSet
}

fun View.withEnabledAlpha(enabled: Boolean, disabledAlpha: Float = 0.6f): View {
    this.alpha = if (enabled) 1f else disabledAlpha
    this.isEnabled = enabled
    return this
}

fun Context.displayWidth() = resources.displayMetrics.widthPixels
