/*
 * Turns a raw Reddit post payload into the app's Post model. convert reshapes any object through
 * Gson into a PostResponse and passes it to toPost, which copies the plain fields and adds three
 * derived values: a video from findVideo, a preview list from toPreviews and a media preview list
 * from toMediaPreviews. The helpers keep no state of their own. A missing optional section yields
 * null or an empty list rather than an error.
 */
package com.cybetro.b21.clean.repository

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cybetro.b21.clean.domain.media.MediaType
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.reddit.PostPreview
import com.cybetro.b21.models.reddit.RedditGilding
import com.cybetro.b21.models.reddit.RedditVideo
import com.cybetro.b21.network.responses.Data
import com.cybetro.b21.network.responses.ImageResponse
import com.cybetro.b21.network.responses.MediaMetaDataResponse
import com.cybetro.b21.network.responses.PostPreviewResponse
import com.cybetro.b21.network.responses.PostResponse
import com.cybetro.b21.network.responses.RedditGildingsResponse
import com.cybetro.b21.network.responses.RedditVideoPreviewResponse
import java.util.Date

object PostUtils {

    fun convert(gson: Gson, data: Any): Post {
        // The data must serialize to a JSON object: Gson's asJsonObject throws for an array or a
        // primitive.
        val json = gson.toJsonTree(data).asJsonObject
        // The anonymous TypeToken subclass lets Gson see the full PostResponse type at runtime.
        val type = object: TypeToken<PostResponse>(){}.type

        val item = gson.fromJson<PostResponse>(json, type)
        return toPost(item)
    }

    private fun toRedditVideo(response: RedditVideoPreviewResponse?): RedditVideo? {
        // A null input gives a null result, so the callers can pass optional response sections
        // straight in.
        response ?: return null
        // The arguments are positional, so keep this sequence in step with the RedditVideo constructor.
        return RedditVideo(
            response.dashUrl,
            response.duration,
            response.fallbackUrl,
            response.height,
            response.width,
            response.scrubberMediaUrl,
            response.hlsUrl,
            response.isGif,
            response.transcodingStatus
        )
    }

    private fun toRedditGilding(response: RedditGildingsResponse?): RedditGilding? {
        response ?: return null
        return RedditGilding(platinum = response.platinum, silver = response.silver, gold = response.gold)
    }

    private fun findVideo(response: PostResponse): RedditVideo? {
        // The first source that yields a video wins: the media's video first, then that of the first
        // crosspost parent that has one, then the preview's video.
        var video: RedditVideo? = response.media?.video?.let { toRedditVideo(it) }

        // Parents with no media or no video are skipped, so a later parent can still supply the
        // video.
        if (video == null) video = response.crosspostParents?.find { it.media?.video != null }?.media?.video?.let { toRedditVideo(it) }
        if (video == null) video = toRedditVideo(response.preview?.videoPreview)
        return video
    }

    private fun toImagePreview(data: Data): PostPreview {
        // The media type comes from the URL path, not from any field of the data.
        return PostPreview(url = data.url, width = data.width, height = data.height, type = guessMediaType(data.url))
    }

    private fun toTypedPreview(data: Data, type: MediaType): PostPreview {
        return PostPreview(url = data.url, width = data.width, height = data.height, type = type)
    }

    /**
     * Entries with a null url are dropped, and the non-null assertion below relies on that filter.
     * A null preview list gives an empty list.
     */
    private fun toMetaPreviews(response: MediaMetaDataResponse, type: MediaType): List<PostPreview> {
        return response.preview
                ?.filter { it.url != null }
                ?.map {
                    PostPreview(url = it.url!!, width = it.x, height = it.y, type = type).computeKey()
                } ?: emptyList()
    }

    /**
     * Only each entry's source is used, and it is always tagged IMAGE. A null map gives null, and
     * a map whose entries lack source URLs gives an empty list.
     */
    private fun toMediaPreviews(map: Map<String, MediaMetaDataResponse>?): List<PostPreview>? {
        return map?.values?.filter { it.source?.url != null }
                ?.map {
                    val item = it.source!!
                    PostPreview(url = item.url!!, width = item.x, height = item.y, type = MediaType.IMAGE).computeKey()
                }
    }

    private fun toImagePreviews(response: ImageResponse): List<PostPreview> {
        // Items are appended in this order: still source, still resolutions, gif source, gif
        // resolutions, mp4 source, then mp4 resolutions.
        val result = mutableListOf<PostPreview>()

        // регулярная картинка
        response.source?.let { result.add(toImagePreview(it)) }
        // регулярные картинки
        result += response.resolutions?.map { toImagePreview(it) } ?: emptyList()

        // гифка
        response.variants?.gif?.source?.let { result.add(toTypedPreview(it, MediaType.GIF)) }
        // гифки
        response.variants?.gif?.let { gif -> gif.resolutions?.map { toTypedPreview(it, MediaType.GIF) } }?.let { result += it }

        // видео
        response.variants?.mp4?.source?.let { result.add(toTypedPreview(it, MediaType.VIDEO)) }
        // видео
        response.variants?.mp4?.let { video -> video.resolutions?.map { toTypedPreview(it, MediaType.VIDEO) } }?.let { result += it }

        return result
    }

    private fun toPreviews(response: PostPreviewResponse?, map: Map<String, MediaMetaDataResponse>?): List<PostPreview> {
        // Image previews come first, then the video preview, then metadata previews. The final
        // sort reorders them.
        val result = mutableListOf<PostPreview>()

        result += response?.images?.flatMap { toImagePreviews(it) } ?: emptyList()

        response?.videoPreview?.let{
            // A missing dash URL still produces a REDDIT_VIDEO preview.
            toTypedPreview(
                Data(
                    it.dashUrl ?: "",
                    it.width,
                    it.height
                ), MediaType.REDDIT_VIDEO)
        }?.let { result += it }

        // Only image entries contribute, and they are tagged IMAGE.
        val animated = map?.values?.filter { it.isImage }

        // Each image entry adds its whole preview list, so one entry can contribute several sizes.
        animated?.forEach {
            result += toMetaPreviews(it, MediaType.IMAGE)
        }

        // The sort is ascending by area. sortedBy is stable, so previews with equal areas keep the
        // insertion order built above.
        return result.sortedBy { it.area }
    }

    /**
     * The preview list passed to Post is never null, but the media preview list is null when
     * mediaMetadata is null.
     */
    fun toPost(response: PostResponse): Post {
        // The arguments are positional. A null author becomes "". The text is the first crosspost
        // parent's, else the post's own. A thumbnail that is null or "self" becomes "". createdUtc is
        // in seconds and is converted to Long before multiplying: 1,500,000,000 becomes 1,500,000,000,000 ms.
        return Post(
            response.id, response.name, response.title, response.ups, response.likes, response.flairType,
            response.author ?: "",
            response.crosspostParents?.firstOrNull()?.selftext ?: response.selftext,
            response.linkFlairCss, response.authorFlairCss, response.domain,
            response.mediaUrl, response.hidden,
            response.pinned, response.flairId, response.distinguished,
            response.score, response.downs, response.over18, response.permalink,
            response.locked, response.commentCount,
            response.linkFlairText, response.authorFlairText, response.subreddit,
            response.subredditId,
            response.thumbnail?.takeIf { it != "self" } ?: "",
            response.url, response.spoiler,
            response.stickied, response.hideScore,
            response.saved,
            response.clicked,
            Date(response.createdUtc.toLong() * 1000),
            toRedditGilding(response.gildings),

            // extended
            findVideo(response),
            toPreviews(response.preview, response.mediaMetadata),
            toMediaPreviews(response.mediaMetadata)
        )
    }

    private fun guessMediaType(s: String): MediaType {
        val uri = Uri.parse(s)
        // A null path fails the != true test and counts as IMAGE. The query is not part of the
        // path, so "/a.gif?x=1" gives GIF. endsWith is case-sensitive, so "/a.GIF" gives IMAGE.
        return if (uri.path?.endsWith(".gif") != true) MediaType.IMAGE else MediaType.GIF
    }
}
