/*
 * Gson target for an account; the profile subreddit it embeds carries the account's public
 * description.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * An account (kind t2, or api/v1/me without the envelope); subreddit is the account's profile page.
 */
data class UserResponse(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("icon_img") val iconImg: String?,
    @SerializedName("snoovatar_img") val snoovatarImg: String?,
    @SerializedName("link_karma") val linkKarma: Int,
    @SerializedName("comment_karma") val commentKarma: Int,
    @SerializedName("total_karma") val totalKarma: Int,
    @SerializedName("created_utc") val createdUtc: Double,
    @SerializedName("is_gold") val isGold: Boolean,
    @SerializedName("is_mod") val isMod: Boolean,
    @SerializedName("verified") val verified: Boolean,
    @SerializedName("is_employee") val isEmployee: Boolean,
    @SerializedName("subreddit") val subreddit: SubredditResponse?
) {
    /**
     * Null when there is no profile subreddit or it has no public description. The value is worked
     * out on each read and not stored, so it takes no part in equals or toString.
     */
    val description: String? get() = subreddit?.publicDescription
}
