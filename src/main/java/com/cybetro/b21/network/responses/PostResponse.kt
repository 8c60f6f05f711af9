package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * A post (kind t3).
 */
data class PostResponse(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("title") val title: String,
    @SerializedName("ups") val ups: Int,
    @SerializedName("downs") val downs: Int,
    @SerializedName("score") val score: Int,
    @SerializedName("likes") val likes: Boolean?,
    @SerializedName("author") val author: String?,
    @SerializedName("selftext") val selftext: String?,
    @SerializedName("link_flair_type") val flairType: String?,
    @SerializedName("link_flair_css_class") val linkFlairCss: String?,
    @SerializedName("author_flair_css_class") val authorFlairCss: String?,
    @SerializedName("link_flair_template_id") val flairId: String?,
    @SerializedName("link_flair_text") val linkFlairText: String?,
    @SerializedName("author_flair_text") val authorFlairText: String?,
    @SerializedName("domain") val domain: String?,
    @SerializedName("url_overridden_by_dest") val mediaUrl: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("permalink") val permalink: String,
    @SerializedName("thumbnail") val thumbnail: String?,
    @SerializedName("subreddit_name_prefixed") val subreddit: String,
    @SerializedName("subreddit_id") val subredditId: String,
    @SerializedName("distinguished") val distinguished: String?,
    @SerializedName("num_comments") val commentCount: Int,
    @SerializedName("hidden") val hidden: Boolean,
    @SerializedName("pinned") val pinned: Boolean,
    @SerializedName("stickied") val stickied: Boolean,
    @SerializedName("locked") val locked: Boolean,
    @SerializedName("over_18") val over18: Boolean,
    @SerializedName("spoiler") val spoiler: Boolean,
    @SerializedName("hide_score") val hideScore: Boolean,
    @SerializedName("saved") val saved: Boolean,
    @SerializedName("clicked") val clicked: Boolean,
    @SerializedName("created_utc") val createdUtc: Double,
    @SerializedName("gildings") val gildings: RedditGildingsResponse?,
    @SerializedName("media") val media: MediaResponse?,
    @SerializedName("preview") val preview: PostPreviewResponse?,
    @SerializedName("media_metadata") val mediaMetadata: Map<String, MediaMetaDataResponse>?,
    @SerializedName("crosspost_parent_list") val crosspostParents: List<PostResponse>?
)
