/*
 * Describes one media entry, with an optional preview list and an optional source item.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Fields come from one-letter keys; status is read from "status".
 */
data class MediaMetaDataResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("e")
    val type: String,
    @SerializedName("m")
    val mimeType: String,
    @SerializedName("p")
    val preview: List<MediaMetaDataItemResponse>?,
    @SerializedName("s")
    val source: MediaMetaDataItemResponse?
) {
    /**
     * Lowercases type before comparing, so "Image" or "IMAGE" also count as an image.
     */
    val isImage: Boolean get() = type.lowercase() == "image"
}
