/*
 * Gson targets for the API's JSON replies; each field names its JSON key. Gson fills fields
 * without running the Kotlin constructor, so a non-null field such as body still holds null when
 * its key is missing, and a missing number stays 0.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * A comment (kind t1); replies is another listing of comments, or an empty string when there are none.
 */
data class CommentResponse(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("parent_id") val parentId: String?,
    @SerializedName("author") val author: String?,
    @SerializedName("author_fullname") val authorFullname: String?,
    @SerializedName("author_flair_text") val authorFlairText: String?,
    @SerializedName("author_flair_richtext") val authorFlairRichText: List<FlairText>?,
    @SerializedName("likes") val likes: Boolean?,
    @SerializedName("score") val score: Int,
    @SerializedName("ups") val ups: Int,
    @SerializedName("body") val body: String,
    @SerializedName("body_html") val bodyHtml: String?,
    @SerializedName("permalink") val permalink: String,
    @SerializedName("subreddit") val subreddit: String,
    @SerializedName("created_utc") val createdUtc: Double,
    @SerializedName("depth") val depth: Int,
    @SerializedName("replies") val replies: Any?
) {
    /**
     * One piece of rich flair; only its text, under key t, is read.
     */
    data class FlairText(
        @SerializedName("t") val text: String?
    )
}
