/*
 * Converts the text with htmlToSpanned and sets it on the view in render, which also applies the
 * link handling, selectability and line limit chosen in the constructor. withSubreddit returns the
 * same instance, so it can sit in a call chain before render.
 */
package com.cybetro.b21.utils

import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.cybetro.b21.ext.htmlToSpanned

/**
 * Shows a post's, comment's or message's text (the API's escaped HTML, or plain text) in a text view, with
 * working links unless clickable is off; a collapsed text keeps to a few lines.
 */
class RedditText(
    caller: Any,
    private val text: String,
    private val textView: TextView,
    private val clickable: Boolean = true,
    private val isExpanded: Boolean = true,
    private val selectable: Boolean = false
) {
    /** Links in the text are absolute already, so the subreddit it belongs to changes nothing. */
    fun withSubreddit(subreddit: String?) = this

    fun render() {
        // trimEnd drops trailing whitespace, so no blank lines pad the bottom of the view.
        textView.text = text.htmlToSpanned().trimEnd()
        textView.movementMethod = if (clickable) LinkMovementMethod.getInstance() else null
        textView.setTextIsSelectable(selectable)
        // Int.MAX_VALUE lifts any practical limit; a collapsed text shows at most 4 lines.
        textView.maxLines = if (isExpanded) Int.MAX_VALUE else COLLAPSED_LINES
    }

    private companion object {
        const val COLLAPSED_LINES = 4
    }
}
