/*
 * Carries a video's stream URLs, size, duration, GIF flag and transcoding status, with a default
 * for every field.
 */
package com.cybetro.b21.models.reddit

import java.io.Serializable

data class RedditVideo(
    val dashUrl:String? = null,
    val duration:Int = 0,
    val fallbackUrl: String? = null,
    val height: Int = 0,
    val width: Int = 0,
    val scrubberMediaUrl: String? = null,
    val hlsUrl: String? = null,
    val isGif: Boolean = false,
    val transcodingStatus: String? = null
) : Serializable
