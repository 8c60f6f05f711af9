/*
 * Implements the comment use case over ApiComments and ApiAction, running each call synchronously
 * with execute() on the calling thread and passing the responses to CommentUtils or ActionUtils to
 * build Comment models and DTOs. Loading, replying and loading more throw their own exception
 * types when a response is not successful. Collapse and expand only reshape lists the caller
 * already holds. The shared Gson instance goes to every parsing helper.
 */
package com.cybetro.b21.clean.data.reddit

import com.google.gson.Gson
import com.cybetro.b21.CommentsLoadingException
import com.cybetro.b21.CommentsMoreException
import com.cybetro.b21.SubmitCommentException
import com.cybetro.b21.clean.domain.reddit.ICommentsUseCase
import com.cybetro.b21.clean.repository.ActionUtils
import com.cybetro.b21.clean.repository.CommentUtils
import com.cybetro.b21.ext.errorMessage
import com.cybetro.b21.models.CommentSort
import com.cybetro.b21.models.dto.CommentCollapsedDto
import com.cybetro.b21.models.dto.CommentsDto
import com.cybetro.b21.models.dto.CommentsExpandDto
import com.cybetro.b21.models.dto.MoreCommentsDto
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.CommentMore
import com.cybetro.b21.models.reddit.IComment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.network.apis.reddit.ApiAction
import com.cybetro.b21.network.apis.reddit.ApiComments

class CommentsInteractor(
    private val apiComments: ApiComments,
    private val apiAction: ApiAction,
    private val gson: Gson
) : ICommentsUseCase {

    /**
     * Returns a DTO holding only collapseKey, and neither comments nor children is read here.
     */
    override fun expand(
        comments: List<IComment>,
        children: MutableList<IComment>,
        collapseKey: String
    ) = CommentsExpandDto(collapseKey)

    override fun collapse(comment: Comment, children: MutableList<IComment>): CommentCollapsedDto {
        val comments = arrayListOf<IComment>()
        CommentUtils.collectThread(comment.name, comments, children)

        // Null when collectThread found no descendants, otherwise the slot right after the comment
        // in children: a comment at index 3 with two replies gives 4.
        val position = comments.size
            .takeIf { it > 0 }
            ?.let { children.indexOf(comment).plus(1) }

        return CommentCollapsedDto(comment.name, comment, comments, position)
    }

    override fun comments(post: Post, sort: CommentSort?, limit: Int): CommentsDto {
        val response = apiComments.getComments(
            post.subreddit, post.id, sort = sort?.api, limit = limit
        ).execute()

        if (!response.isSuccessful) throw CommentsLoadingException()
        return CommentUtils.convert(gson, response)
    }

    override fun vote(comment: Comment?, up: Boolean?, down: Boolean?): Comment? {
        // A null comment still goes through ActionUtils.vote with an empty name, no prior vote and
        // score 0, and null is returned. A likes value of true counts as upvoted, false as
        // downvoted and null as neither.
        val thingName = comment?.name ?: ""
        val likes = comment?.likes == true
        val dislikes = comment?.likes == false
        val score = comment?.score ?: 0

        val ratings = ActionUtils.vote(
            apiAction, thingName,
            up, down,
            likes, dislikes, score,
            gson
        )

        comment?.run {
            this.likes = ratings.likes
            this.score = ratings.score
        }
        return comment
    }

    override fun reply(parentId: String?, body: String, depth: Int): Comment {
        if (parentId == null)
            throw SubmitCommentException("No parentId provided")

        val response = apiComments.comment(parentId, body).execute()
        if (!response.isSuccessful)
            throw SubmitCommentException(response.errorMessage())

        // The response body text and the depth go to CommentUtils, which builds the new Comment.
        return CommentUtils.onSubmit(gson, response.body()?.string(), depth)
    }

    override fun loadMoreComments(more: CommentMore, post: Post, sort: CommentSort?): MoreCommentsDto {
        val response = apiComments.more(
            post.name, more.children.joinToString(","), sort = sort?.api
        ).execute()

        if (!response.isSuccessful) throw CommentsMoreException()
        val comments = mutableListOf<IComment>()
        // A missing body or things list leaves comments empty rather than throwing.
        response.body()?.json?.data?.things?.forEach {
            CommentUtils.addComments(gson, comments, it)
        }

        return MoreCommentsDto(post, comments, more)
    }
}
