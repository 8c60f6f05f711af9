/*
 * Declares the comment operations for the reddit domain: loading a post's comments with an
 * optional sort and a default limit of 25, paging in a CommentMore stub, expanding or collapsing a
 * thread against a mutable children list, voting and replying.
 */
package com.cybetro.b21.clean.domain.reddit

import com.cybetro.b21.models.CommentSort
import com.cybetro.b21.models.dto.CommentCollapsedDto
import com.cybetro.b21.models.dto.CommentsDto
import com.cybetro.b21.models.dto.CommentsExpandDto
import com.cybetro.b21.models.dto.MoreCommentsDto
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.CommentMore
import com.cybetro.b21.models.reddit.IComment
import com.cybetro.b21.models.reddit.Post

interface ICommentsUseCase {
    fun expand(comments: List<IComment>, children: MutableList<IComment>, collapseKey: String): CommentsExpandDto
    fun collapse(comment: Comment, children: MutableList<IComment>): CommentCollapsedDto
    fun comments(post: Post, sort: CommentSort? = null, limit: Int = 25): CommentsDto
    /**
     * The comment and both vote flags are nullable, and the result may be null.
     */
    fun vote(comment: Comment?, up: Boolean?, down: Boolean?): Comment?
    fun reply(parentId: String?, body: String, depth: Int): Comment
    fun loadMoreComments(more: CommentMore, post: Post, sort: CommentSort?): MoreCommentsDto
}
