/*
 * Stateless binders that write YSpan-built text into text views, size image and video views from
 * the row width, and load or play media. Only the player maps passed to videoPreview persist
 * between calls, which lets a row reuse a post's player and its saved position, mute and pause
 * state.
 */
package com.cybetro.b21.utils.reddit.ui

import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.cybetro.b21.GlideApp
import com.cybetro.b21.clean.domain.media.MediaType
import com.cybetro.b21.clean.presentation.CommentListener
import com.cybetro.b21.clean.presentation.PostCardListener
import com.cybetro.b21.models.dto.PlayerInfo
import com.cybetro.b21.ext.relativeTime
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.views.YSpan
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import jp.wasabeef.glide.transformations.BlurTransformation
import java.util.WeakHashMap

/**
 * The parts of a post or comment row that several screens share: title, subtitle with its subreddit and author
 * links, and the media preview.
 */
object RedditUiHelper {
    fun bindTitle(caller: Any, textView: TextView, post: Post) {
        textView.text = YSpan().append(post.title).apply {
            // Flair is added only when it is non-blank, after two spaces and in brackets: title
            // "Help" with flair "Question" reads "Help  [Question]".
            post.linkFlairText?.takeIf { it.isNotBlank() }?.let { append("  [$it]") }
        }.build()
    }

    /** "r/sub • u/author • time"; the subreddit and the author open their feeds. */
    fun bindSubtitle(textView: TextView, post: Post, listener: PostCardListener, clickable: Boolean, withTime: Boolean) {
        val span = YSpan().append(post.subreddit)
        // clickable must follow its append directly, since YSpan spans only the part appended
        // last; here that part is the subreddit name alone.
        if (clickable) span.clickable { listener.onSubredditClick(post.subreddit) }
        span.appendSeparator().append("u/${post.author}")
        // Covers just "u/author", not the separator before it.
        if (clickable) span.clickable { listener.onUserClick(post.author, true) }
        if (withTime) span.appendSeparator().append(post.createdAt.relativeTime())
        textView.text = span.build()
        // ClickableSpan receives taps only through LinkMovementMethod; null leaves the spans
        // inert.
        textView.movementMethod = if (clickable) LinkMovementMethod.getInstance() else null
    }

    /** "u/author • score • time"; the author opens the user's feed. */
    fun bindTitle(textView: TextView, comment: Comment, listener: CommentListener) {
        // A null author gives the listener an empty string.
        textView.text = YSpan().append("u/${comment.author}").clickable { listener.onUserClick(comment.author.orEmpty()) }
            .appendSeparator().append(comment.score.toString())
            .appendSeparator().append(comment.createdAt.relativeTime())
            .build()
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The largest preview that fits the row, at most maxHeight tall unless the full content is shown; an NSFW
     * post is blurred when isBlurNsfw is on.
     */
    fun picturePreview(imageView: ImageView, post: Post, isFullContent: Boolean, parentWidth: Int, maxHeight: Int, isBlurNsfw: Boolean) {
        // Among image and GIF previews, takes the last one no wider than the row, or the last of
        // all when the row width is 0 or less. A preview with no width counts as 0 wide and always
        // fits. Example: widths 320, 640 and 1080 in a 720 row pick 640. When nothing matches, the
        // first preview of any type is used.
        val preview = post.previews?.filter { it.mediaType == MediaType.IMAGE || it.mediaType == MediaType.GIF }
            ?.lastOrNull { parentWidth <= 0 || (it.width ?: 0) <= parentWidth } ?: post.previews?.firstOrNull()
        imageView.visibility = if (preview == null) View.GONE else View.VISIBLE
        // With no preview the view stays hidden and no image is loaded.
        preview ?: return
        // Height over width; a missing or zero width is read as 1 so the division never fails.
        val ratio = (preview.height ?: 0).toFloat() / (preview.width ?: 1).coerceAtLeast(1)
        val height = (parentWidth * ratio).toInt()
        imageView.layoutParams = imageView.layoutParams.apply {
            // Example: a 1080x1350 preview in a 720 row gives ratio 1.25 and height 900, capped to
            // maxHeight (say 600) unless the full content is shown. An unknown height gives 0,
            // which is raised to 1 pixel.
            this.height = if (isFullContent || height <= 0) height.coerceAtLeast(1) else minOf(height, maxHeight)
        }
        val request = GlideApp.with(imageView).load(preview.url)
        // CenterCrop runs before the blur, so the blur works on the cropped image;
        // BlurTransformation takes radius 25 and sampling 3.
        if (isBlurNsfw && post.isOver18()) request.transform(CenterCrop(), BlurTransformation(25, 3)).into(imageView)
        else request.transform(CenterCrop()).into(imageView)
    }

    /**
     * Plays the post's hosted video in the row: one player per post, kept in players and resumed from its
     * playersInfo entry. Only the active row plays.
     */
    fun videoPreview(
        playerView: PlayerView,
        controlView: ImageView,
        post: Post,
        isFullContent: Boolean,
        parentWidth: Int,
        maxHeight: Int,
        isActive: Boolean,
        players: WeakHashMap<String, SimpleExoPlayer>,
        adapterPosition: Int,
        videoSource: DashMediaSource.Factory,
        playersInfo: HashMap<String, PlayerInfo>
    ) {
        // The hosted video's DASH address is tried first, then the first REDDIT_VIDEO preview;
        // with neither, the views are left untouched.
        val url = post.video?.dashUrl ?: post.previews?.firstOrNull { it.mediaType == MediaType.REDDIT_VIDEO }?.url ?: return
        // Playback state is keyed by post id and outlives the player, so a rebuilt player starts
        // from the saved position.
        val info = playersInfo.getOrPut(post.id) { PlayerInfo() }
        // A player is built, given its source, prepared and seeked only once per post id; later
        // binds reuse it. WeakHashMap keys are weak, so an entry can vanish once its id string is
        // no longer held elsewhere, and the next bind then builds a new player.
        val player = players.getOrPut(post.id) {
            SimpleExoPlayer.Builder(playerView.context).build().apply {
                setMediaSource(videoSource.createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(url))))
                prepare()
                seekTo(info.position)
            }
        }
        // Volume and play state are reapplied on every bind, so a row that stops being the active
        // one pauses here.
        player.volume = if (info.isMuted) 0f else 1f
        player.playWhenReady = isActive && !info.isPaused
        playerView.player = player
        playerView.visibility = View.VISIBLE
        controlView.visibility = View.VISIBLE
        // Video height over width, or 9:16 without video dimensions: a 1080-wide row then gets 607
        // pixels.
        val ratio = post.video?.let { it.height.toFloat() / it.width.coerceAtLeast(1) } ?: (9f / 16)
        val height = (parentWidth * ratio).toInt()
        playerView.layoutParams = playerView.layoutParams.apply {
            // Capped to maxHeight unless the full content is shown.
            this.height = if (isFullContent) height else minOf(height, maxHeight)
        }
    }
}
