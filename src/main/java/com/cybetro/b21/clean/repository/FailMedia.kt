/*
 * Picks a random URL from a fixed, non-empty list of GIF addresses; each call draws independently,
 * so the same URL can repeat.
 */
package com.cybetro.b21.clean.repository

import kotlin.random.Random

object FailMedia {
    private val fallbackUrls = listOf(
        "https://media.giphy.com/media/bAplZhiLAsNnG/giphy.gif",
        "https://media.giphy.com/media/XpxVDWILLXC92/giphy.gif",
        "https://media.giphy.com/media/11StaZ9Lj74oCY/giphy.gif",
        "https://media.giphy.com/media/nKN7E76a27Uek/giphy.gif",
        "https://media.giphy.com/media/li0dswKqIZNpm/giphy.gif",
        "https://media.giphy.com/media/KE9cblgPK6EPS/giphy.gif",
        "https://media.giphy.com/media/A05Zkc18G0tb2/giphy.gif"
    )

    /**
     * nextInt(size) yields 0 through size-1, e.g. 0..6 for the seven entries.
     */
    fun getRandomUrl() = fallbackUrls[Random.nextInt(fallbackUrls.size)]
}
