/*
 * Fills one inbox message row with a title built from subject and author, a localized date and
 * time, and the rendered body. Its open button passes the message's context path, prefixed with
 * the reddit host, to the adapter's listener.
 */
package com.cybetro.b21.clean.presentation.messages

import android.view.View
import com.cybetro.b21.databinding.ItemMessageBinding
import com.cybetro.b21.network.responses.Message
import com.cybetro.b21.utils.RedditText
import com.cybetro.reddit.enhanced.R
import java.text.DateFormat

fun ItemMessageBinding.bindMessageItem(message: Message, listener: InboxItemAdapter.Listener) {
    // The string resource is used as a format pattern, with the subject as the first argument and
    // the author as the second.
    txtTitle.text = root.context.getString(R.string.message_item_title).format(message.subject, message.author)
    txtDate.text = DateFormat.getDateTimeInstance().format(message.createdDate)
    RedditText(this, message.body, textView = txtDescription).render()

    txtOpen.setOnClickListener { message.openMessageLink(listener, it) }
}

// opens the message's context path on reddit, if the message has one
private fun Message.openMessageLink(listener: InboxItemAdapter.Listener, view: View) {
    context?.let {
        listener.openUrl("https://reddit.com$it")
    }
}
