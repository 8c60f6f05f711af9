package com.cybetro.b21.clean.domain.media

interface IPostMediaListener {

    /**
     * The empty default lets listeners ignore playback changes without overriding.
     */
    fun onPlaybackChanged(playing: Boolean) {

    }
}
