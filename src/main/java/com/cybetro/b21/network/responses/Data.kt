package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * One image of a preview: its url and size.
 */
data class Data(
    @SerializedName("url")
    val url: String,
    @SerializedName("width")
    val width: Int?,
    @SerializedName("height")
    val height: Int?
)
