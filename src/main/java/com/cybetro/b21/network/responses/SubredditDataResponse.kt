package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * One subreddit child of a listing.
 */
data class SubredditDataResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("data")
    val data: SubredditResponse
)
