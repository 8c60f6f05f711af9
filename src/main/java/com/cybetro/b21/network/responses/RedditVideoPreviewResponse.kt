package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * A hosted video (reddit_video): its streams and size.
 */
data class RedditVideoPreviewResponse(
    @SerializedName("dash_url")
    val dashUrl: String?,
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("fallback_url")
    val fallbackUrl: String?,
    @SerializedName("height")
    val height: Int,
    @SerializedName("hls_url")
    val hlsUrl: String?,
    @SerializedName("scrubber_media_url")
    val scrubberMediaUrl: String?,
    @SerializedName("transcoding_status")
    val transcodingStatus: String?,
    @SerializedName("width")
    val width: Int,
    @SerializedName("is_gif")
    val isGif: Boolean
)
