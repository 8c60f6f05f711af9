/*
 * Picks one playable URL and its media type for a post and returns it as a one-element list. With
 * the reddit-media setting on, the DASH URL is used; otherwise the Gfycat call is tried first and
 * falls back to DASH. If neither gives a URL, post.url is used with type WEB.
 */
package com.cybetro.b21.clean.repository.media

import android.net.Uri
import com.cybetro.b21.clean.domain.media.MediaType
import com.cybetro.b21.clean.domain.media.PostMediaInfo
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.network.responses.GfycatResponse
import retrofit2.Call
import timber.log.Timber

object MediaParseUtils {

    fun resolveMedia(post: Post, apiCall: Call<GfycatResponse>): List<PostMediaInfo> {
        var url: String? = null
        val info = PostMediaInfo(type = MediaType.WEB)

        if (Settings.isUseRedditMedia) {
            url = post.video?.dashUrl

            if (url != null)
                info.type = MediaType.REDDIT_VIDEO

        } else {
            try {
                // execute blocks the calling thread, and a Retrofit Call runs only once, so each
                // resolve needs a fresh Call.
                val response = apiCall.execute().body()
                url = response?.item?.mobileUrl

                if (url != null)
                    info.type = MediaType.VIDEO

                if (url == null)
                    // A missing mobile URL is turned into an exception, so it takes the same DASH
                    // fallback path as a network failure.
                    throw Exception("Gfycat not found")
            } catch (e: Exception) {
                url = post.video?.dashUrl

                if (url != null)
                    info.type = MediaType.REDDIT_VIDEO
            }
        }

        Timber.d("$url\n settings=${Settings.isUseRedditMedia}")

        info.url = url ?: post.url
        return listOf(info)
    }

    fun extractMediaId(uri: Uri): String {
        // A null segment becomes the text "null".
        var mediaId: String = uri.lastPathSegment.toString()
        if (mediaId.contains("-"))
            // Keeps the text before the first hyphen: "abc-def-ghi" gives "abc".
            mediaId = mediaId.substring(0, mediaId.indexOf("-"))

        return mediaId
    }
}
