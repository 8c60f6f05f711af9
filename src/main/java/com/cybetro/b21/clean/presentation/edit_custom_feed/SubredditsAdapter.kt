/*
 * Shows a custom feed's subreddit names as rows in a list. Each row has an edit button and a
 * remove button. A tap passes that row's original string to the Listener, so the handler can match
 * it exactly against the feed's list.
 */
package com.cybetro.b21.clean.presentation.edit_custom_feed

import androidx.databinding.ViewDataBinding
import com.cybetro.b21.databinding.ItemCustomSubredditItemBinding
import com.cybetro.b21.ext.normalizeName
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R

class SubredditsAdapter(
    private val listener: Listener
) : CoreBindAdapter<String>() {
    override fun layoutRes(position: Int): Int = R.layout.item_custom_subreddit_item

    override fun onBind(binding: ViewDataBinding, position: Int) {
        // A binding of any other type is left unbound.
        if (binding is ItemCustomSubredditItemBinding)
            binding.bindSubredditItem(items[position], listener)
    }

    interface Listener {
        fun onEditClick(subreddit: String)
        fun onRemoveClick(subreddit: String)
    }
}

fun ItemCustomSubredditItemBinding.bindSubredditItem(
    subreddit: String,
    listener: SubredditsAdapter.Listener
) {
    // Only the label is normalized and capitalized; the listener still gets the raw string, as
    // removeSubreddit's exact match requires.
    textName.text = subreddit.normalizeName().capitalize()

    buttonRemove.setOnClickListener {
        listener.onRemoveClick(subreddit)
    }

    buttonEdit.setOnClickListener {
        listener.onEditClick(subreddit)
    }
}
