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

    /**
     * The object is turned into a Gson tree and then parsed as PostResponse. It must serialize to
     * a JSON object, or asJsonObject throws.
     */
    fun convert(gson: Gson, data: Any): Post {
        val json = gson.toJsonTree(data).asJsonObject
        val type = object: TypeToken<PostResponse>(){}.type

        val item = gson.fromJson<PostResponse>(json, type)
        return toPost(item)
    }

    private fun toRedditVideo(response: RedditVideoPreviewResponse?): RedditVideo? {
        response ?: return null
        // The arguments are positional and don't follow accessor order (h, f, e, i, g), so keep
        // this sequence in step with the RedditVideo constructor.
        return RedditVideo(
            response.a(),
            response.b(),
            response.c(),
            response.d(),
            response.h(),
            response.f(),
            response.e(),
            response.i(),
            response.g()
        )
    }

    private fun toRedditGilding(response: RedditGildingsResponse?): RedditGilding? {
        response ?: return null
        return RedditGilding(platinum = response.c(), silver = response.a(), gold = response.b())
    }

    private fun findVideo(response: PostResponse): RedditVideo? {
        // The first source that yields a video wins: s().a() first, then the first h() entry that
        // has s().a(), then z().b().
        var video: RedditVideo? = response.s()?.a()?.let { toRedditVideo(it) }

        if (video == null) video = response.h()?.find { it.s()?.a() != null }?.s()?.a()?.let { toRedditVideo(it) }
        if (video == null) video = toRedditVideo(response.z()?.b())
        return video
    }

    private fun toImagePreview(data: Data): PostPreview {
        return PostPreview(url = data.b(), width = data.c(), height = data.a(), type = guessMediaType(data.b()))
    }

    private fun toTypedPreview(data: Data, type: MediaType): PostPreview {
        return PostPreview(url = data.b(), width = data.c(), height = data.a(), type = type)
    }

    private fun toMetaPreviews(response: MediaMetaDataResponse, type: MediaType): List<PostPreview> {
        return response.a()
                ?.filter { it.a() != null }
                ?.map {
                    // Entries without a URL are filtered out above, so the !! cannot fail.
                    PostPreview(url = it.a()!!, width = it.b(), height = it.c(), type = type).computeKey()
                } ?: emptyList()
    }

    private fun toMediaPreviews(map: Map<String, MediaMetaDataResponse>?): List<PostPreview>? {
        // Returns null when the map is null, while toPreviews returns an empty list in that case.
        return map?.values?.filter { it.b()?.a() != null }
                ?.map {
                    val item = it.b()!!
                    PostPreview(url = item.a()!!, width = item.b(), height = item.c(), type = MediaType.IMAGE).computeKey()
                }
    }

    private fun toImagePreviews(response: ImageResponse): List<PostPreview> {
        // Each group is added single entry first, then its list. The caller re-sorts by area.
        val result = mutableListOf<PostPreview>()

        // регулярная картинка
        response.b()?.let { result.add(toImagePreview(it)) }
        // регулярные картинки
        result += response.a()?.map { toImagePreview(it) } ?: emptyList()

        // гифка
        response.c()?.a()?.b()?.let { result.add(toTypedPreview(it, MediaType.GIF)) }
        // гифки
        response.c()?.a()?.let { gif -> gif.a()?.map { toTypedPreview(it, MediaType.GIF) } }?.let { result += it }

        // видео
        response.c()?.b()?.b()?.let { result.add(toTypedPreview(it, MediaType.VIDEO)) }
        // видео
        response.c()?.b()?.let { video -> video.a()?.map { toTypedPreview(it, MediaType.VIDEO) } }?.let { result += it }

        return result
    }

    private fun toPreviews(response: PostPreviewResponse?, map: Map<String, MediaMetaDataResponse>?): List<PostPreview> {
        val result = mutableListOf<PostPreview>()

        result += response?.a()?.flatMap { toImagePreviews(it) } ?: emptyList()

        response?.b()?.let{
            // A missing URL from a() still produces a REDDIT_VIDEO preview.
            toTypedPreview(
                Data(
                    it.a() ?: "",
                    it.h(),
                    it.d()
                ), MediaType.REDDIT_VIDEO)
        }?.let { result += it }

        // Only entries whose c() is true contribute, and they are tagged IMAGE.
        val animated = map?.values?.filter { it.c() }

        animated?.forEach {
            result += toMetaPreviews(it, MediaType.IMAGE)
        }

        // Sorts by ascending area. sortedBy is stable, so equal areas keep the order they were
        // added in.
        return result.sortedBy { it.area }
    }

    fun toPost(response: PostResponse): Post {
        // The arguments are positional. If c() is null it becomes "". The eighth argument falls
        // back to f(). H() equal to "self" becomes "". g() is in seconds and is converted to Long
        // before multiplying: 1,500,000,000 becomes 1,500,000,000,000 ms.
        return Post(
            response.n(), response.u(), response.I(), response.J(), response.o(), response.a(),
            response.c() ?: "",
            response.e()?.firstOrNull()?.a() ?: response.f(),
            response.d(), response.i(), response.j(),
            response.k(), response.m(),
            response.M(), response.q(), response.p(),
            response.v(), response.w(), response.x(), response.y(),
            response.A(), response.B(),
            response.C(), response.D(), response.G(),
            response.F(),
            if (response.H() != "self") response.H() else "",
            response.K(), response.L(),
            response.E(), response.b(),
            response.r(),
            response.N(),
            Date(response.g().toLong() * 1000),
            toRedditGilding(response.l()),

            // extended
            findVideo(response),
            toPreviews(response.z(), response.t()),
            toMediaPreviews(response.t())
        )
    }

    private fun guessMediaType(s: String): MediaType {
        val uri = Uri.parse(s)
        // Only the URI path is checked, so "a.gif?s=1" counts as GIF. The match is case-sensitive,
        // so ".GIF" or a null path gives IMAGE.
        return if (uri.path?.endsWith(".gif") != true) MediaType.IMAGE else MediaType.GIF
    }
}
