/*
 * Renders each SearchFilter as one line of text that joins its query, subreddit, author and
 * domain, built with YSpan. A tap on the row passes that filter to the Listener.
 */
package com.cybetro.b21.clean.presentation.search

import androidx.databinding.ViewDataBinding
import com.cybetro.b21.databinding.ItemSearchBinding
import com.cybetro.b21.ext.normalizeName
import com.cybetro.b21.models.SearchFilter
import com.cybetro.b21.utils.views.YSpan
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R

class SearchAdapter(private val listener: Listener) : CoreBindAdapter<SearchFilter>() {
    override fun layoutRes(position: Int): Int = R.layout.item_search

    override fun onBind(binding: ViewDataBinding, position: Int) {
        // Bindings of any other type are skipped and left unbound.
        val dataBinding = binding as? ItemSearchBinding ?: return
        val filter = items[position]

        val span = YSpan()

        if (!filter.query.isNullOrBlank()) {
            span.append(filter.query)
        }

        // The separator only goes between query text and a following non-blank field. For query
        // "cats" with author "bob", the text is "cats", then the separator, then " by u/bob ".
        if (!span.isEmpty && listOf(filter.author, filter.subreddit, filter.domain).any { !it.isNullOrBlank() })
            span.appendSeparator()

        // Each part after the first is prefixed with a space, so the parts never run together.
        filter.subreddit?.let { subreddit ->
            if (!span.isEmpty) span.append(" ")
            span.append("in ${subreddit.normalizeName()}")
        }

        filter.author?.let { author ->
            if (!span.isEmpty) span.append(" ")
            span.append("by u/$author ")
        }

        filter.domain?.let { domain ->
            if (!span.isEmpty) span.append(" ")
            span.append("on $domain ")
        }

        dataBinding.textView.text = span.build()

        // The lambda captures this row's filter, so the listener gets the filter bound here.
        dataBinding.container.setOnClickListener {
            listener.onFilterSelected(filter)
        }
    }

    interface Listener {
        fun onFilterSelected(filter: SearchFilter)
    }
}
