/*
 * Lists the media kinds a post can carry and which of them can be downloaded.
 */
package com.cybetro.b21.clean.domain.media

enum class MediaType {
    NONE,
    IMAGE,
    IMGUR_ALBUM,
    VIDEO,
    HLS,
    REDDIT_VIDEO,
    GIF,
    TEXT,
    WEB,
    YOUTUBE;

    fun isDownloadable() = listOf(IMAGE, IMGUR_ALBUM, VIDEO, REDDIT_VIDEO).contains(this)

    companion object {
        // Matching ignores case, and unknown names give NONE.
        fun fromName(name: String) = values()
            .firstOrNull { it.name.lowercase() ==  name.lowercase() } ?: NONE
    }
}
