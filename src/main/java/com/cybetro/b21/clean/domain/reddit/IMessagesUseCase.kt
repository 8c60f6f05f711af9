/*
 * Declares loading of inbox messages of one Type, paged by an after cursor.
 */
package com.cybetro.b21.clean.domain.reddit

import com.cybetro.b21.models.dto.InboxResultsDto
import com.cybetro.reddit.enhanced.R

interface IMessagesUseCase {
    /**
     * title holds a string resource id for the label, and kind holds a string such as "inbox" or
     * "selfreply" for each box.
     */
    enum class Type(val title: Int, val kind: String) {
        ALL(R.string.label_messages_all, "inbox"),
        UNREAD(R.string.label_unread, "unread"),
        MESSAGES(R.string.label_messages, "messages"),
        SENT(R.string.label_messages_sent, "sent"),
        COMMENT_REPLIES(R.string.label_messages_comment_replies, "comments"),
        POST_REPLIES(R.string.label_messages_post_replies, "selfreply"),
        MENTIONS(R.string.label_messages_mentions, "mentions")
    }

    fun loadMessages(type: Type, after: String?): InboxResultsDto
}
