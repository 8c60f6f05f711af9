/*
 * Shows one post's media inside a host ViewGroup, choosing among a single image, an image gallery,
 * an ExoPlayer video, a YouTube player, a WebView, a tap-to-open link stub or rendered self text,
 * based on the list passed to bindMediaInfo. The host binds the container, post and caller first,
 * because the lateinit fields behind them are read while views are built. Each layout is inflated
 * through inflateLayout, which first runs destroy, so the container holds one media layout at a
 * time. Afterwards onPause and onResume drive playback: video stops and restarts, and the YouTube
 * player is only wired up once state is RESUMED.
 */
package com.cybetro.b21.clean.data.media

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.cybetro.b21.R
import com.cybetro.b21.clean.domain.media.IMediaViewUseCase
import com.cybetro.b21.clean.domain.media.IPostMediaListener
import com.cybetro.b21.clean.domain.media.MediaType
import com.cybetro.b21.clean.domain.media.PostMediaInfo
import com.cybetro.b21.clean.repository.LinkDispatcherUtils
import com.cybetro.b21.clean.repository.media.ImageHelper
import com.cybetro.b21.clean.repository.media.VideoHelper
import com.cybetro.b21.clean.repository.media.WebViewHelper
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.RedditText
import com.cybetro.b21.utils.views.YSpan
import com.cybetro.reddit.enhanced.R as EnhancedR
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import timber.log.Timber

class MediaViewInteractor: IMediaViewUseCase {

    /**
     * Host object; openInExternalApp accepts it only as a Context or Fragment, showTextPost hands
     * it to RedditText, and setupYouTubePlayer uses it as a LifecycleOwner when it is one. Reading
     * it before bindCaller throws.
     */
    private lateinit var caller: Any
    override lateinit var container: ViewGroup
    private var openInBrowser: Boolean = false
    private var autoPlay: Boolean = false

    /**
     * Stored apart from bindMediaInfo's argument; onResume reads its first item's type, and the
     * YouTube listener loads the first item's url.
     */
    private var mediaList: List<PostMediaInfo>? = null

    private lateinit var post: Post

    /**
     * Shared mute state: the mute button toggles it, new players start with it, and updateVolumeUi
     * reapplies it on resume.
     */
    private var muted: Boolean = false

    private var listener: IPostMediaListener? = null

    private var youTubeListenerAdded = false

    private var playerView: PlayerView? = null
    private var youTubeView: YouTubePlayerView? = null
    private var youTubePlayer: YouTubePlayer? = null
    private var webView: WebView? = null
    private var imageView: ImageView? = null

    /**
     * Only RESUMED is ever checked, and YouTube setup and playback continue only in that state.
     */
    private var state = IMediaViewUseCase.State.INIT

    override fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    override fun bindPost(post: Post) {
        this.post = post
    }

    override fun bindMediaInfo(info: List<PostMediaInfo>) {
        super.bindMediaInfo(info)
        // Exactly one item is shown according to its type; any other count, an empty list
        // included, goes to the gallery.
        if (info.size == 1) {
            val data = info.last()
            when(data.type) {
                MediaType.IMAGE, MediaType.GIF     -> showSingleImage(data)
                MediaType.VIDEO, MediaType.REDDIT_VIDEO, MediaType.HLS -> showVideo(data, autoPlay)
                MediaType.TEXT     -> showTextPost()
                MediaType.WEB      -> openWeb(openInBrowser)
                MediaType.YOUTUBE  -> showYouTube(data)
                else               -> openWeb(openInBrowser)
            }
        } else {
            showImageGallery(info)
        }
    }

    override fun destroy() {
        // Frees what the current layout holds before the container is emptied; inflateLayout runs
        // this ahead of every new layout.
        imageView?.setImageBitmap(null)
        playerView?.player?.apply {
            stop()
            release()
        }
        webView?.apply {
            clearHistory()
            clearCache(true)
            loadUrl("about:blank") // clean up your WebView
            pauseTimers()
        }

        imageView = null
        playerView?.player = null
        webView = null
        container.removeAllViews()
    }

    override fun setFullscreen(fullscreen: Boolean) {
        // Full screen opens web posts at once: bindMediaInfo passes this to openWeb for WEB and
        // unknown types.
        this.openInBrowser = fullscreen
    }

    override fun setAutoplay(autoplay: Boolean) {
        // showVideo receives this from bindMediaInfo.
        this.autoPlay = autoplay
    }

    override fun setState(state: IMediaViewUseCase.State) {
        this.state = state
    }

    fun inflateLayout(layout: Int, type: MediaType?): View {
        destroy()
        return LayoutInflater.from(context)
            .inflate(layout, container, true)
    }

    fun showVideo(info: PostMediaInfo, autoPlay: Boolean) {
        val view = inflateLayout(EnhancedR.layout.inc_media_exoplayer, MediaType.VIDEO)
        playerView = view.findViewById(R.id.playerView)

        // The player starts playing right away only when autoPlay is set, and its volume follows
        // the shared muted flag.
        val player = VideoHelper.createPlayer(
            playerView = view.findViewById(R.id.playerView),
            info = info,
            isPlaying = autoPlay,
            isMuted = muted
        )

        view.findViewById<ImageButton>(R.id.buttonMute).setImageResource(if (muted) EnhancedR.drawable.ic_volume_off else EnhancedR.drawable.ic_volume_on)
        // A tap flips the shared flag, reports it to the listener, sets the ExoPlayer volume to 0
        // when muted and 1 otherwise, then swaps the icon.
        view.findViewById<ImageButton>(R.id.buttonMute).setOnClickListener {
            val button = it as ImageButton
            muted = !muted
            listener?.onMutedChanged(muted)
            (player as? SimpleExoPlayer)?.let {
                it.volume = if (muted) 0f else 1f
            }

            button.setImageResource(if (muted) EnhancedR.drawable.ic_volume_off else EnhancedR.drawable.ic_volume_on)
        }
    }

    fun showSingleImage(info: PostMediaInfo) {
        val view = inflateLayout(EnhancedR.layout.inc_media_imageview, MediaType.IMAGE)
        imageView = view.findViewById<PhotoView>(R.id.imageview)
        ImageHelper.loadImage(view.findViewById<PhotoView>(R.id.imageview), info)
    }

    fun showImageGallery(info: List<PostMediaInfo>) {
        val view = inflateLayout(EnhancedR.layout.inc_media_image_gallery, MediaType.IMAGE)

        ImageHelper.showMediaGallery(
            context,
            view.findViewById<ViewFlipper>(R.id.viewFlipper),
            view.findViewById<ImageButton>(R.id.buttonPrev),
            view.findViewById<ImageButton>(R.id.buttonNext),
            info
        )
    }

    fun showWebStub() {
        val view = inflateLayout(EnhancedR.layout.inc_media_webstub, MediaType.TEXT)
        val textView = view.findViewById<TextView>(R.id.webViewStub)

        // Builds a bold tap-to-open label followed by a line break and a blank line, then the post
        // URL at 0.85 size in the secondary color. A null URL leaves that last line empty.
        val ySpan = YSpan(textView.context)
            .appendRes(EnhancedR.string.label_tap_to_open_link)
            .span(StyleSpan(Typeface.BOLD))
            .newLine()
            .newLine()

        textView.text = ySpan
            .append(post.url?: "")
            .span(
                RelativeSizeSpan(0.85f),
                ForegroundColorSpan(
                    ContextCompat.getColor(textView.context, EnhancedR.color.colorSecondary)
                )
            )
            .build()

        // setOnClickListener yields Unit, so the text view's own listener is never set
        view?.setOnClickListener {
            openWeb(force = true)
        } ?: textView.setOnClickListener {
            openWeb(force = true)
        }
    }

    fun showTextPost() {
        val view = inflateLayout(EnhancedR.layout.inc_media_text, MediaType.TEXT)

        val textView = view.findViewById<TextView>(R.id.textView)
        // Self text is rendered non-clickable but selectable, and a null selftext becomes an empty
        // string.
        val text = RedditText(
            caller = caller,
            text = post.selftext.orEmpty(),
            textView = textView,
            clickable = false,
            selectable = true
        )

        text.withSubreddit(post.subreddit).render()
    }

    override fun openWeb(force: Boolean, addHandler: Boolean) {
        // Without force only the stub is shown; tapping it calls back here with force set to true.
        if (!force) {
            showWebStub()
            return
        }

        if (!addHandler) {
            // Reddit links are handed to an external app. If the caller cannot start one, openWeb
            // runs again with its default arguments.
            val uri = Uri.parse(post.url?:"")
            if (LinkDispatcherUtils.isRedditUri(uri)) {
                openInExternalApp(post.url!!)
                    .takeIf { it }
                    ?: openWeb()
                return
            }
        }

        val view = inflateLayout(EnhancedR.layout.inc_media_webview,  MediaType.WEB)
        webView = view.findViewById(R.id.webview)
        // destroy pauses every WebView's timers; they run again for this page.
        webView?.resumeTimers()

        WebViewHelper.loadPost(view.findViewById<WebView>(R.id.webview), post)
    }

    override fun bindCaller(caller: Any) {
        this.caller = caller
    }

    override fun attachContainer(container: ViewGroup) {
        this.container = container
    }

    override fun setListener(listener: IPostMediaListener?) {
        this.listener = listener
    }

    override fun setMediaInfo(info: List<PostMediaInfo>?) {
        this.mediaList = info
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        Timber.d("onPause ${post.title.take(15)}")
        super.onPause()
        // Playback is paused but the ExoPlayer is kept, so onResume can restart it. The YouTube
        // player reference is dropped until onReady sets it again.
        playerView?.player?.playWhenReady = false

        youTubePlayer?.pause()
        youTubePlayer = null
    }

    override fun onResume() {
        super.onResume()
        state = IMediaViewUseCase.State.RESUMED

        // Only the first item's type decides. Videos resume with the saved mute state, and YouTube
        // is rebuilt through showYouTube now that state is RESUMED.
        when (mediaList?.firstOrNull()?.type) {
            MediaType.VIDEO, MediaType.REDDIT_VIDEO, MediaType.HLS -> updateVolumeUi()
            MediaType.YOUTUBE -> showYouTube(mediaList!!.last())
            else -> {}
        }
    }

    private fun updateVolumeUi() {
        // This also restarts playback that onPause stopped. The mute button is found through the
        // player view's parent layout.
        playerView?.player?.playWhenReady = true
        (playerView?.player as? SimpleExoPlayer)?.let {
            it.volume = if (muted) 0f else 1f
        }
        (playerView?.parent as? ViewGroup)
            ?.findViewById<ImageButton>(R.id.buttonMute)
            ?.setImageResource(if (muted) EnhancedR.drawable.ic_volume_off else EnhancedR.drawable.ic_volume_on)
    }

    /**
     * Returns false, so the caller falls back, when the caller is neither a Context nor a
     * Fragment. Otherwise it starts an ACTION_VIEW intent for the URL and returns true.
     */
    private fun openInExternalApp(url: String): Boolean {
        // only callers that can host an activity are accepted
        when (val c = caller) {
            is Context -> c
            is Fragment -> c.requireActivity()
            else -> return false
        }
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW, Uri.parse(url)
            )
        )
        return true
    }

    fun showYouTube(info: PostMediaInfo) {
        // Before resume, the first call inflates the view but defers setup, and later calls are
        // ignored until RESUMED. For example, a bind in INIT inflates the view; onResume then
        // calls again, inflates a fresh view and sets the player up.
        if (youTubeView != null && state != IMediaViewUseCase.State.RESUMED) return

        val view = inflateLayout(EnhancedR.layout.inc_media_youtube, MediaType.YOUTUBE)
        youTubeView = view.findViewById(R.id.youtubePlayerView)
        // A new view has no listener yet.
        youTubeListenerAdded = false

        if (state == IMediaViewUseCase.State.RESUMED) setupYouTubePlayer()
    }

    private fun setupYouTubePlayer() {
        // The listener is registered at most once per YouTube view. The flag is set before
        // registering, so a repeated call during setup returns early.
        if (state != IMediaViewUseCase.State.RESUMED || youTubeListenerAdded) return
        val player = youTubeView?:return
        youTubeListenerAdded = true

        (caller as? LifecycleOwner)?.lifecycle?.addObserver(player)

        player.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                this@MediaViewInteractor.youTubePlayer = youTubePlayer
                // Loads the first media item's url from 0 seconds. A missing item or url loads an
                // empty string.
                youTubePlayer.loadVideo(mediaList?.firstOrNull()?.url?:"", 0f)

            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                // Checked on every progress tick, so playback that continues after state leaves
                // RESUMED is paused through onPause.
                if (state != IMediaViewUseCase.State.RESUMED) onPause()
            }

            override fun onError(
                youTubePlayer: YouTubePlayer,
                error: PlayerConstants.PlayerError
            ) {
                // Any player error falls back to loading the post in a WebView.
                openWeb(force = true)
            }
        })
    }

    /**
     * Read-only accessors over the bound state; getCaller and getPost throw if read before
     * binding.
     */
    fun isOpenInBrowser(): Boolean = openInBrowser

    fun getCaller(): Any = caller

    fun getMediaInfo(): List<PostMediaInfo>? = mediaList

    fun getListener(): IPostMediaListener? = listener

    fun getPost(): Post = post

    fun getState(): IMediaViewUseCase.State = state

    fun isAutoPlay(): Boolean = autoPlay

    fun isMuted(): Boolean = muted

}
