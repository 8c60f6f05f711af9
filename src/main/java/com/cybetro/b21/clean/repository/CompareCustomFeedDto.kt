/*
 * Builds a comparable snapshot of a custom feed: its display name plus a comma-joined, cleaned,
 * lowercased list of its member subreddits.
 */
package com.cybetro.b21.clean.repository

import com.cybetro.b21.ext.clean
import com.cybetro.b21.models.reddit.Subreddit
import java.util.Locale

data class CompareCustomFeedDto(var list: String = "", var displayName: String = "")  {
    /**
     * Unset until fromSubreddit runs; reading it earlier throws.
     */
    lateinit var subreddit: Subreddit

    fun fromSubreddit(subreddit: Subreddit): CompareCustomFeedDto  {
        this.subreddit  = subreddit
        displayName = subreddit.displayName
        list = subreddit.subreddits.orEmpty().toList().joinToString(",") {
            it.clean().lowercase(Locale.getDefault())
        }

        return this
    }
}
