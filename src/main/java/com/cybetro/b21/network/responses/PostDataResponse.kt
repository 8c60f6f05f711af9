package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * One post child of a listing.
 */
data class PostDataResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("data")
    val data: PostResponse
)
