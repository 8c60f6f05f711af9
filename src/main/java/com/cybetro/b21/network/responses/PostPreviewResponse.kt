package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * A post's preview: its images, and the video preview of a linked gif.
 */
data class PostPreviewResponse(
    @SerializedName("images")
    val images: List<ImageResponse>?,
    @SerializedName("reddit_video_preview")
    val videoPreview: RedditVideoPreviewResponse?
)
