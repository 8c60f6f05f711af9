/*
 * Callbacks a comment row raises; every body is empty, so an implementer overrides only the events
 * it handles and the rest do nothing.
 */
package com.cybetro.b21.clean.presentation

import com.cybetro.b21.models.dto.CommentCollapsedDto
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.CommentMore

/**
 * What a comment row reports; the screens override what they handle.
 */
interface CommentListener {
    fun onReply(comment: Comment) {}
    fun onUserClick(user: String) {}
    fun onMenu(comment: Comment) {}
    fun onAction(kind: String?, count: Int) {}
    /**
     * downvote defaults to null, so a caller can report just the upvote state.
     */
    fun onVote(comment: Comment, upvote: Boolean?, downvote: Boolean? = null) {}
    fun onToggleCollapse(comment: Comment) {}
    fun onIndicatorClick(parentId: String?, index: Int) {}
    fun onExpand(collapse: CommentCollapsedDto) {}
    fun onLoadMore(more: CommentMore) {}
}
