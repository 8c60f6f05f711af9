package com.cybetro.b21.clean.domain.media

interface IPostMediaListener {

    /**
     * The empty default lets listeners ignore mute changes without overriding.
     */
    fun onMutedChanged(muted: Boolean) {

    }
}
