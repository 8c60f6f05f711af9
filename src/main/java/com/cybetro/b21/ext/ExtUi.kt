/*
 * View, keyboard, list and LiveData helpers shared by the screens; each wraps one platform call or
 * a short sequence of them.
 */
package com.cybetro.b21.ext

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Fades the view in or out, ending visible or gone. */
fun View.animateVisibility(visible: Boolean) {
    // Already in the wanted state means there is nothing to animate, and this also keeps a
    // repeated call from restarting the fade.
    if (visible == (visibility == View.VISIBLE)) return
    alpha = if (visible) 0f else 1f
    // The view must be shown for the fade to be seen, even when fading out; the end action then
    // sets the final state.
    visible(true)
    animate().alpha(if (visible) 1f else 0f).withEndAction { visible(visible) }.start()
}

/** Full strength when on, dimmed when off. */
fun View.fade(isOn: Boolean) {
    alpha = if (isOn) 1f else 0.4f
}

fun View.enable(enabled: Boolean) = withEnabledAlpha(enabled)

/**
 * Rounds toward zero: 5 dp at density 2.75 gives 13.75, so 13 px.
 */
fun Context.dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()

fun Context.screenHeightPx() = resources.displayMetrics.heightPixels

fun Context.color(res: Int) = ContextCompat.getColor(this, res)

fun RecyclerView.attach(adapter: RecyclerView.Adapter<*>) {
    // A layout manager set earlier, such as a grid, is kept.
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}

fun RecyclerView.scrollToItem(position: Int) = scrollToPosition(position)

/** Turns off the edge glow of the pager's inner list. */
fun ViewPager2.disableOverscroll() {
    (getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
}

private fun Context.inputMethods() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

fun View.hideKeyboard() = context.inputMethods().hideSoftInputFromWindow(windowToken, 0)

/**
 * With nothing focused, the decor view's window token still closes the keyboard of the same
 * window.
 */
fun Activity.hideKeyboard() = (currentFocus ?: window.decorView).hideKeyboard()

/**
 * Does nothing unless this is an activity with a focused view.
 */
fun Context.showKeyboard() = (this as? Activity)?.currentFocus?.let { inputMethods().showSoftInput(it, 0) }

/** Runs the action when the keyboard's done or search key is pressed. */
fun EditText.onSubmit(action: () -> Unit) = setOnEditorActionListener { _, actionId, _ ->
    (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO)
        .also { if (it) action() }
}

/**
 * Observes for this owner's lifecycle and passes each value to the plain lambda.
 */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, observer: (T) -> Unit) = liveData.observe(this) { observer(it) }
