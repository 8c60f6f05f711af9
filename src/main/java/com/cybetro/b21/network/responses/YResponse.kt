package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The API's envelope: kind names what data holds (t1 comment, t3 post, t5 subreddit, Listing...).
 */
data class YResponse<T>(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("data")
    val data: T?
)
