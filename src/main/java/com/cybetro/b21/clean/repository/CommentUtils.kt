/*
 * Turns comment-page responses into one flat comment list, and parses the reply to posting a
 * comment. A page arrives as listings: the post comes from the first listing and the top-level
 * comments from the last. Each comment's nested replies are converted through a Gson JSON tree
 * into typed responses and walked depth first, so replies sit right after their parent.
 * Placeholders for unloaded comments become CommentMore entries where they occur. collectThread
 * later picks a whole reply thread out of such a flat list by parent name.
 */
package com.cybetro.b21.clean.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cybetro.b21.AuthException
import com.cybetro.b21.SubmitCommentException
import com.cybetro.b21.models.dto.CommentsDto
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.CommentMore
import com.cybetro.b21.models.reddit.IComment
import com.cybetro.b21.network.responses.CommentResponse
import com.cybetro.b21.network.responses.CommentsDataResponse
import com.cybetro.b21.network.responses.CommentsMoreResponse
import com.cybetro.b21.network.responses.JsonErrorResponse
import com.cybetro.b21.network.responses.ListingResponse
import com.cybetro.b21.network.responses.PostDataResponse
import com.cybetro.b21.network.responses.SubmitCommentResponse
import com.cybetro.b21.network.responses.YResponse
import retrofit2.Response
import java.util.Date

object CommentUtils {
    fun convert(gson: Gson, response: Response<List<YResponse<ListingResponse<Any>>>>) : CommentsDto {

        // The first child of the first listing is the post. The untyped data is turned into a JSON
        // tree, then into the typed response.
        val post = PostUtils.toPost(
            (gson.fromJson(gson.toJsonTree(response.body()?.firstOrNull()?.data?.children?.firstOrNull()).asJsonObject,
                object : TypeToken<PostDataResponse>() {}.type) as PostDataResponse)
                .data
        )
        val detailsData = response.body()?.lastOrNull()?.data
        val details =
            gson.fromJson(gson.toJsonTree(detailsData).asJsonObject, object : TypeToken<ListingResponse<CommentsDataResponse>>() {}.type) as ListingResponse<CommentsDataResponse>
        // Throws if the comments listing has no children.
        val children =details.children!!

        val dto= CommentsDto(
            post=post,
            more=children.firstOrNull { res -> res.isMore }?.let {
                    res -> moreResponse(res, gson)
            }?.let{ response -> toCommentMore(response)}
        )

        // addComments adds nothing for top-level placeholders, so the kept more entry is the only
        // top-level CommentMore in the list.
        children.forEach { res ->
            addComments(gson, dto.list, res)
        }


        // The first top-level placeholder is appended last, after every comment and nested reply.
        dto.more?.let { more ->  dto.list += more }

        return dto
    }

    /**
     * Returns null unless the entry is a comment.
     */
    private fun commentResponse(response: CommentsDataResponse, gson: Gson) = when {
        response.isComment -> gson.fromJson(gson.toJsonTree(response.data).asJsonObject, object : TypeToken<CommentResponse>() {}.type) as CommentResponse
        else -> null
    }

    /**
     * Returns null unless the entry is a placeholder for more comments.
     */
    private fun moreResponse(response: CommentsDataResponse, gson: Gson) = when {
        response.isMore -> gson.fromJson(gson.toJsonTree(response.data).asJsonObject,
            object : TypeToken<CommentsMoreResponse>() {}.type) as CommentsMoreResponse
        else -> null
    }

    /**
     * Replies that do not form a JSON object make the conversion throw. That is caught and treated
     * as no replies.
     */
    private fun replies(response: CommentResponse, gson: Gson)
            = try {
                gson.fromJson(gson.toJsonTree(response.replies).asJsonObject, object:TypeToken<YResponse<ListingResponse<CommentsDataResponse>>>() {}.type)
                    as YResponse<ListingResponse<CommentsDataResponse>>?
            } catch (ignore: Exception) { null }

    private fun toCommentMore(response: CommentsMoreResponse)
        = CommentMore(
        id = response.id,
        name = response.name,
        depth = response.depth,
        parentId = response.parentId,
        children = response.children
    )

    /**
     * createdUtc is in seconds, so it is multiplied by 1000 for Date's milliseconds. The first
     * rich flair part is preferred over plain flair text.
     */
    private fun toComment(response: CommentResponse) = Comment(
        name = response.name,
        id = response.id,
        author = response.author,
        likes = response.likes,
        parentId = response.parentId,
        score = response.score,
        bodyHtml = response.bodyHtml ?: "",
        body = response.body,
        permalink = response.permalink,
        authorId = response.authorFullname ?: "",
        ups = response.ups,
        subreddit = "r/${response.subreddit}",
        createdAt = Date(response.createdUtc.toLong()*1000),
        flairText = response.authorFlairRichText?.firstOrNull()?.text ?: response.authorFlairText,
        depth =  response.depth
    )

    fun addComments(gson: Gson, list: MutableList<IComment>, response: CommentsDataResponse) {
        val commentResponse = this.commentResponse(response, gson)
        commentResponse?.let { toComment(it) }?.let { comment ->
            comment.setIndex(list.size + 1)
            list.add(comment)
        }

        // Replies are visited in order. A comment recurses, adding its own replies right after it,
        // and a placeholder is added as a CommentMore at that spot.
        commentResponse?.let { replies(it, gson) }?.data?.children?.forEach { replyResponse ->
            if (replyResponse.isComment)
                addComments(gson, list, replyResponse)
            if (replyResponse.isMore) {
                val more = moreResponse(replyResponse, gson)
                more?.run { list.add(toCommentMore(more)) }
            }
        }
    }

    /**
     * Depth-first gathering of every descendant of the named comment, each followed by its own
     * descendants. The whole listing is scanned at each level, so the cost grows with listing size
     * times thread size.
     */
    fun collectThread(name: String, positions: MutableList<IComment>, listing: List<IComment>) {
        listing.forEach { comment ->
            if (comment.parentId != name) return@forEach

            positions += comment
            collectThread(comment.name, positions, listing)
        }
    }

    /**
     * Converts one untyped comment payload through a JSON tree into a Comment.
     */
    fun convertSingle(gson: Gson, data: Any) : Comment {
        val response = gson.fromJson(gson.toJsonTree(data).asJsonObject, object : TypeToken<CommentResponse>() {}.type) as CommentResponse
        return toComment(response)
    }

    /**
     * The new comment is placed one level below the given depth. A reply without a comment throws
     * on purpose, so it falls into the error handling below.
     */
    fun onSubmit(gson: Gson, json: String?, depth: Int) = try {
        (gson.fromJson(json, object : TypeToken<SubmitCommentResponse>() {}.type) as SubmitCommentResponse?)
            ?.json?.data?.comments?.firstOrNull()
            ?.let { commentResponse(it, gson) }
            ?.let { toComment(it).also { comment -> comment.depth = depth + 1 } }
            ?: throw Exception()
    } catch (exception: Throwable) {
        // The same JSON is read again as an error response. USER_REQUIRED becomes an
        // AuthException. Any other code becomes a SubmitCommentException whose flag is false only
        // for TOO_OLD (case ignored), and it is true when there is no error code at all.
        val errors = (gson.fromJson(json, object : TypeToken<JsonErrorResponse>() {}.type) as JsonErrorResponse)
            .errors?.firstOrNull()

        throw if (errors?.first.equals("USER_REQUIRED")) AuthException(errors?.second)
              else SubmitCommentException(errors?.second, !errors?.first.equals("TOO_OLD", true))
    }
}
