/*
 * Maps one subreddit's JSON object to Kotlin properties for Gson, each from the key in its
 * SerializedName annotation. Alongside the community keys it also declares owner, visibility, path
 * and a subreddits list of CustomFeedSubreddit, so one class can read either kind of object, and
 * keys a reply lacks stay null. No parameter has a default, so there is no no-argument constructor
 * and Gson builds instances without running the constructor. Absent keys for the non-nullable Int,
 * Float and Boolean properties then read as zero or false.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class SubredditResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("banner_img") val bannerImg: String?,
    @SerializedName("user_is_banned") val userIsBanned: Boolean?,
    @SerializedName("user_has_favorited") val isFavorite: Boolean?,
    @SerializedName("community_icon") val communityIcon: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("description_html") val descriptionHtml: String?,
    @SerializedName("public_description_html") val publicDescriptionHtml: String?,
    @SerializedName("user_is_muted") val userIsMuted: Boolean?,
    @SerializedName("display_name") val displayName: String?,
    @SerializedName("header_img") val headerImg: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("user_is_moderator") val userIsModerator: Boolean?,
    @SerializedName("over_18") val over18: Boolean?,
    @SerializedName("icon_size") val iconSize: List<Int>?,
    @SerializedName("icon_img") val iconImg: String?,
    @SerializedName("restrict_posting") val restrictPosting: Boolean,
    @SerializedName("restrict_commenting") val restrictCommenting: Boolean,
    @SerializedName("subscribers") val subscribers: Int,
    @SerializedName("link_flair_position") val linkFlairPosition: String?,
    @SerializedName("display_name_prefixed") val displayNamePrefixed: String,
    @SerializedName("key_color") val keyColor: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("user_is_contributor") val userIsContributor: Boolean,
    @SerializedName("public_description") val publicDescription: String?,
    @SerializedName("link_flair_enabled") val linkFlairEnabled: Boolean,
    @SerializedName("subreddit_type") val subredditType: String,
    @SerializedName("user_is_subscriber") val userIsSubscriber: Boolean,
    @SerializedName("created_utc") val createdUtc: Float,
    @SerializedName("accounts_active") val accountsActive: Int,
    @SerializedName("submission_type") val submissionType: String?,
    @SerializedName("can_edit") val canEdit: Boolean?,
    @SerializedName("name") val name: String?,
    @SerializedName("icon_url") val iconUrl: String?,
    @SerializedName("visibility") val visibility: String?,
    @SerializedName("path") val path: String?,
    @SerializedName("owner") val owner: String?,
    @SerializedName("is_favorited") val isFavorited: Boolean?,
    @SerializedName("subreddits") val subreddits: List<CustomFeedSubreddit>?,
    @SerializedName("description_md") val descriptionMd: String?,
    @SerializedName("body_html") val bodyHtml: String?,
    @SerializedName("body_md") val body: String?
)
