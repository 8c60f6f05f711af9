/*
 * All appends go into one SpannableStringBuilder. partStart remembers where the latest append
 * began, and span, clickable and the appending helpers all work against it.
 */
package com.cybetro.b21.utils.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

/**
 * Builds styled text part by part: each span call styles the part appended last.
 */
class YSpan(private val context: Context? = null) {
    private val builder = SpannableStringBuilder()
    private var partStart = 0

    val isEmpty: Boolean get() = builder.isEmpty()

    fun append(text: CharSequence?) = apply {
        partStart = builder.length
        // Null text appends nothing but still moves partStart to the end, so a span that follows
        // covers an empty part.
        builder.append(text ?: "")
    }

    /**
     * A null id or a missing context appends nothing.
     */
    fun appendRes(res: Int?) = append(res?.let { context?.getString(it) })

    fun span(vararg spans: Any) = apply {
        // EXCLUSIVE_EXCLUSIVE keeps later appends outside the span; several spans on one part
        // stack.
        spans.forEach { builder.setSpan(it, partStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    fun clickable(onClick: () -> Unit) = span(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
    })

    fun newLine() = append("\n")

    fun appendSeparator() = append(" \u2022 ")

    /**
     * Returns the builder itself, not a copy, so appending after build also changes the returned
     * text.
     */
    fun build(): CharSequence = builder
}
