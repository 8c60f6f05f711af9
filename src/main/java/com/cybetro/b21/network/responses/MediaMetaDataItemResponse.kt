/*
 * Maps an entry read from the one-letter keys x and y, plus a nullable u stored as url.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class MediaMetaDataItemResponse(
    @SerializedName("x")
    val x: Int,
    @SerializedName("y")
    val y: Int,
    @SerializedName("u")
    val url: String?
)
