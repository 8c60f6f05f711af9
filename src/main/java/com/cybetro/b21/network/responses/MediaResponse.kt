/*
 * Holds an optional RedditVideoPreviewResponse read from the reddit_video key.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class MediaResponse(
    @SerializedName("reddit_video")
    val video: RedditVideoPreviewResponse?
)
