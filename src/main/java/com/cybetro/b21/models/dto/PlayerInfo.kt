/*
 * Mutable player state: position starts at 0, muted and paused start false.
 */
package com.cybetro.b21.models.dto

data class PlayerInfo(
    var position: Long = 0,
    var isMuted: Boolean = false,
    var isPaused: Boolean = false
)
