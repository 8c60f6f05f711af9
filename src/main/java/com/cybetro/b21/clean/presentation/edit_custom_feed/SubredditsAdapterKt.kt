@file:JvmName("SubredditsAdapterKt")

package com.cybetro.b21.clean.presentation.edit_custom_feed

import com.cybetro.b21.databinding.ItemCustomSubredditItemBinding
import com.cybetro.b21.ext.normalizeName

fun ItemCustomSubredditItemBinding.bindSubredditItem(
    subreddit: String,
    listener: SubredditsAdapter.Listener
) {
    // Only the displayed text is normalized and capitalized; listeners receive the raw string.
    textName.text = subreddit.normalizeName().capitalize()

    buttonRemove.setOnClickListener {
        listener.onRemoveClick(subreddit)
    }

    buttonEdit.setOnClickListener {
        listener.onEditClick(subreddit)
    }
}
