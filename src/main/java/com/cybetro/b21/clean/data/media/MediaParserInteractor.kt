/*
 * Turns a Reddit post into a list of media entries, each holding a url, a media type and an
 * optional preview. It does this by testing the post's URL and fields against an ordered chain of
 * checks, then handing the post to one parser per case. The first matching check wins, so the
 * order decides the result: image checks run before video-preview and Gfycat checks. The Gfycat
 * and RedGifs cases fetch data from a remote API by media id. The other cases build entries from
 * post fields alone.
 */
package com.cybetro.b21.clean.data.media

import android.net.Uri
import com.cybetro.b21.clean.domain.media.IMediaParserUseCase
import com.cybetro.b21.clean.domain.media.MediaType
import com.cybetro.b21.clean.domain.media.PostMediaInfo
import com.cybetro.b21.clean.repository.media.MediaParseUtils
import com.cybetro.b21.ext.endsWithAny
import com.cybetro.b21.ext.isHost
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.reddit.PostPreview
import com.cybetro.b21.network.apis.ApiGfycat
import com.cybetro.b21.network.apis.ApiRedGifs
import timber.log.Timber

class MediaParserInteractor(
    private val gfycatApi: ApiGfycat,
    private val redGifsApi: ApiRedGifs
) : IMediaParserUseCase {

    override fun getMediaInfo(post: Post, preferFallback: Boolean): List<PostMediaInfo> {
        // A null url becomes an empty Uri instead of failing, which leaves the later post-field
        // checks to decide the type.
        val uri = Uri.parse(post.url ?: "")
        val info = when {
            // Checks run top to bottom. A post whose URL matches a gif path and which also has a
            // video preview therefore yields a GIF entry, not a VIDEO one.
            isRedgifsUri(uri)            -> parseRedGifs(post, true, uri)
            isRedditImageUri(uri)        -> parseImagePost(post)
            isImgurImageUri(uri)         -> parseImagePost(post)
            isGifUri(uri)                -> parseImagePost(post)
            isImageUri(uri)              -> parseImagePost(post)
            isGifPathUri(uri)            -> parseGifPost(post)
            hasVideoPreview(post)        -> parseVideoPreview(post)
            isImgurAlbumUri(uri)         -> parseImgurAlbum(post)
            isGifvUri(uri)               -> parseGifvVideo(post)
            isGfycatUri(uri)             -> parseGfycat(post, uri)
            isMedia(post)                -> parseRedditVideo(post, preferFallback)
            isYoutubeUri(uri)            -> parseYoutubeUri(uri)
            isTextPost(post)             -> parseTextPost()
            // The !! holds because hasGallery has just confirmed that extraPreviews is non-null
            // and non-empty.
            hasGallery(post)             -> parseGallery(post.extraPreviews!!)
            else                         -> parseWebPost()
        }

        Timber.d("info=$info, isGallery=${post.extraPreviews}")

        return info
    }

    override fun hasVideo(post: Post) = post.video != null || hasVideoPreview(post)

    override fun hasGallery(post: Post) = !post.extraPreviews.isNullOrEmpty()

    /** A gif that its host serves under another ending (not a .gifv video page). */
    fun isGifPathUri(uri: Uri) = isGifPath(uri) && !uri.endsWithAny(listOf(".gifv"))

    fun isGifvUri(uri: Uri) = uri.endsWithAny(listOf(".gifv"))

    /**
     * Matches domains with the "self" prefix, such as "self.android".
     */
    fun isTextPost(post: Post) = post.domain.startsWith("self")

    /**
     * Each gallery item keeps its own url and type, and no preview is attached to any of them.
     */
    fun parseGallery(gallery: List<PostPreview>): List<PostMediaInfo>{
        return gallery.map { PostMediaInfo(it.url, it.mediaType, null) }
    }

    /**
     * The id is taken from the URI and sent to the Gfycat API. resolveMedia then combines the post
     * with the response to build the entries.
     */
    fun parseGfycat(post: Post, uri: Uri): List<PostMediaInfo> {
        val mediaId = MediaParseUtils.extractMediaId(uri)
        val data = gfycatApi.getGfycat(mediaId)

        return MediaParseUtils.resolveMedia(post, data)
    }

    fun parseImgurAlbum(post: Post): List<PostMediaInfo> {
        val mediaType = MediaType.IMGUR_ALBUM
        val url = post.url
        // The smallest preview by area serves as the thumbnail. It is null when the post has no
        // previews.
        val preview = post.previews?.minByOrNull { it.area }?.url

        return listOf(PostMediaInfo(url, mediaType, preview))
    }

    fun parseVideoPreview(post: Post): List<PostMediaInfo> {
        val mediaType = MediaType.VIDEO
        // The largest VIDEO preview is the playable url and the smallest is the thumbnail. With a
        // single video preview, both are the same url.
        val url = post.previews?.filter { it.mediaType == mediaType }?.maxByOrNull { it.area }?.url
        val preview = post.previews?.filter { it.mediaType == mediaType }?.minByOrNull { it.area }?.url

        return listOf(PostMediaInfo(url, mediaType, preview))
    }

    fun parseTextPost(): List<PostMediaInfo> {
        return listOf(PostMediaInfo(null, MediaType.TEXT, null))
    }

    fun parseWebPost(): List<PostMediaInfo> {
        return listOf(PostMediaInfo(null, MediaType.WEB, null))
    }

    fun parseImagePost(post: Post): List<PostMediaInfo> {
        val mediaType = MediaType.IMAGE
        val min = post.previews?.filter { it.mediaType == mediaType }?.minByOrNull { it.area }?.url
        val max = post.previews?.filter { it.mediaType == mediaType }?.maxByOrNull { it.area }?.url

        // With no IMAGE preview, the post url is used, so the entry has a url whenever the post
        // does.
        val url = max ?: post.url
        return listOf(PostMediaInfo(url, mediaType, min))
    }

    fun parseRedditVideo(post: Post, preferFallback: Boolean): List<PostMediaInfo> {

        // preferFallback wins outright, even when fallbackUrl is null. Otherwise HLS beats DASH.
        // For example, an empty hlsUrl with a set dashUrl gives REDDIT_VIDEO with the dash url,
        // and neither set gives NONE.
        val (type, url) = when {
            preferFallback -> MediaType.REDDIT_VIDEO to post.video?.fallbackUrl
            post.video?.hlsUrl.isNullOrEmpty().not() -> MediaType.HLS to post.video?.hlsUrl
            post.video?.dashUrl.isNullOrEmpty().not() -> MediaType.REDDIT_VIDEO to post.video?.dashUrl
            else -> MediaType.NONE to null
        }

        return listOf(PostMediaInfo(url, type))
    }

    fun parseRedGifs(post: Post, preferFallback: Boolean, uri: Uri): List<PostMediaInfo> {
        val mediaId = MediaParseUtils.extractMediaId(uri)
        val data = redGifsApi.getRedGif(mediaId)

        return MediaParseUtils.resolveMedia(post, data)
    }

    fun parseYoutubeUri(uri: Uri): List<PostMediaInfo> {
        val url = uri.toString()
        // An empty URL string gives WEB. The entry's url field carries only the video id: the "v"
        // query value for youtube hosts, the last path segment for youtu.be, and null for any
        // other host.
        val type = if (url.isEmpty()) MediaType.WEB else MediaType.YOUTUBE
        val id = when {
            uri.isHost("youtube") -> uri.getQueryParameter("v")
            uri.isHost("youtu.be") -> uri.lastPathSegment
            else -> null
        }

        return listOf(PostMediaInfo(id, type))
    }

    fun parseGifPost(post: Post): List<PostMediaInfo> {
        return listOf(PostMediaInfo(post.url, MediaType.GIF))
    }

    fun parseGifvVideo(post: Post): List<PostMediaInfo> {
        val mediaType = MediaType.VIDEO
        // Every ".gifv" in the url is replaced, so ".../a.gifv" becomes ".../a.mp4", played as
        // VIDEO.
        val url = post.url?.replace(".gifv", ".mp4")

        return listOf(PostMediaInfo(url, mediaType))
    }
}
