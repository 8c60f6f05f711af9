/*
 * Decides whether a post counts as media by parsing its URL and checking host names and file
 * suffixes, plus the post's own video data. isMedia combines the suffix, host and video checks.
 * Implementers supply getMediaInfo, hasVideo and hasGallery. The other checks are default methods
 * built on the same URI helpers.
 */
package com.cybetro.b21.clean.domain.media

import android.net.Uri
import com.cybetro.b21.ext.endsWithAny
import com.cybetro.b21.ext.hasHost
import com.cybetro.b21.models.reddit.Post

interface IMediaParserUseCase {
    fun getMediaInfo(post: Post, full: Boolean): List<PostMediaInfo>

    fun isMedia(post: Post): Boolean {
        // A post without a URL is never media, even if hasVideo would report a video.
        val url = post.url ?: return false
        val uri = Uri.parse(url)
        return isGifUri(uri) || isImageUri(uri) ||  isImgurGifvUri(uri) || hasVideo(post) || isGfycatUri(uri)
    }

    fun hasVideo(post: Post): Boolean
    fun hasPreview(post: Post): Boolean = post.extraPreviews != null

    fun isGfycatUri(uri: Uri): Boolean {
        return uri.hasHost("gfycat.com")
    }

    fun isGifUri(uri: Uri) : Boolean {
        return uri.endsWithAny(listOf(".gif"))
    }

    fun isImageUri(uri: Uri) : Boolean {
        return uri.endsWithAny(listOf(".jpg", ".png", ".jpeg"))
    }

    fun isImgurAlbumUri(uri: Uri): Boolean {
        // Album paths must start with /a/; a null path compares as not equal to true, so it gives
        // false.
        return uri.hasHost("imgur.com") && uri.path?.startsWith("/a/") == true
    }

    fun isImgurGifvUri(uri: Uri) : Boolean {
        return uri.hasHost("imgur.com") && uri.endsWithAny(listOf(".gifv"))
    }

    fun isImgurImageUri(uri: Uri): Boolean {
        return uri.hasHost("imgur.com") && isImageUri(uri)
    }

    fun isRedgifsUri(uri: Uri) : Boolean {
        return uri.hasHost("redgifs.com")
    }

    fun hasVideoPreview(post: Post): Boolean {
        // Null previews count as having no video preview.
        return post.previews?.any { it.mediaType == MediaType.VIDEO } ?: false
    }

    fun isRedditImageUri(uri: Uri): Boolean {
        return uri.hasHost("i.redd.it") && isImageUri(uri)
    }

    fun hasThumbnail(post: Post): Boolean {
        return post.video != null
    }

    fun isGifPath(uri: Uri): Boolean {
        // Matches any path containing gif, so both /a.gif and /a.gifv match; a null path becomes
        // empty and gives false.
        val path = uri.path ?: ""
        return listOf("gif").any { path.contains(it.lowercase()) }
    }

    fun isNsfw(post: Post): Boolean {
        return post.isOver18()
    }

    fun hasGallery(post: Post): Boolean

    fun isGifUrl(post: Post): Boolean {
        // A null URL gives false without parsing anything.
        val uri = post.url?.let { Uri.parse(it) } ?: return false
        return isGifUri(uri)
    }

    fun isYoutubeUri(uri: Uri) : Boolean {
        return uri.hasHost("youtube.com") || uri.hasHost("youtu.be")
    }
}
