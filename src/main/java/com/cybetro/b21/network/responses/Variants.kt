package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The animated forms of a preview image.
 */
data class Variants(
    @SerializedName("gif")
    val gif: ImageResponse?,
    @SerializedName("mp4")
    val mp4: ImageResponse?
)
