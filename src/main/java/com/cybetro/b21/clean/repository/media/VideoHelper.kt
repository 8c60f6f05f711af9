/*
 * Attaches a new or reused ExoPlayer to a PlayerView and feeds it a progressive, HLS or DASH
 * source chosen by media type. A touch listener makes each press toggle the controller. Player
 * settings are applied before the source is set and prepared. The seek to a saved position comes
 * last, after prepare.
 */
package com.cybetro.b21.clean.repository.media

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.cybetro.b21.clean.domain.media.MediaType
import com.cybetro.b21.clean.domain.media.PostMediaInfo

object VideoHelper {

    private fun onPlayerTouch(playerView: PlayerView, view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (playerView.isControllerVisible)
                playerView.hideController()
            else
                playerView.showController()
        }
        // Returning true consumes every touch event, so the view's own touch handling never runs.
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    fun createPlayer(
        playerView: PlayerView,
        info: PostMediaInfo,
        player: SimpleExoPlayer? = null,
        playerPosition: Long? = null,
        isPlaying: Boolean,
        isLooping: Boolean = false,
        isMuted: Boolean = true
    ): Player {
        val context: Context = playerView.context
        val dataSourceFactory = DefaultDataSourceFactory(
            context,
            "com.example.reddit.enhanced"
        )

        // Passing an existing player reuses it and keeps its state; otherwise a new one is built.
        val newPlayer = player ?: SimpleExoPlayer.Builder(context).build()
        playerView.setPlayer(newPlayer)
        playerView.showController()
        // Volume 0 mutes and 1 is full volume.
        newPlayer.volume = if (isMuted) 0f else 1f
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        playerView.requestFocus()
        playerView.setOnTouchListener { view, event  ->
            onPlayerTouch(playerView, view, event)
        }

        if (isLooping)
            newPlayer.repeatMode = Player.REPEAT_MODE_ALL

        // Playback starts once the source is ready, but only when isPlaying is true.
        newPlayer.playWhenReady = isPlaying

        // info.url must be set, since a null uri fails the !! below.
        val uri = info.url?.let { Uri.parse(it) }
        // Every type other than VIDEO and HLS, including REDDIT_VIDEO, is played as DASH.
        val mediaSource = when (info.type) {
            MediaType.VIDEO -> ProgressiveMediaSource.Factory(dataSourceFactory)
            MediaType.HLS -> HlsMediaSource.Factory(dataSourceFactory)
            else -> DashMediaSource.Factory(dataSourceFactory)
        }.createMediaSource(uri!!)

        newPlayer.setMediaSource(mediaSource)
        newPlayer.prepare()

        // A null position leaves the player at its default start.
        if (playerPosition != null)
            newPlayer.seekTo(playerPosition)

        return newPlayer
    }
}
