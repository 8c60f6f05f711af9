/*
 * Checks the subreddit use case against the test server: searching by name, toggling a
 * subscription and editing a custom feed. Each result is read back twice, once from the server's
 * own records and once through the use case. Every expected name and list is tied to the server's
 * fixed fixture data.
 */
package com.cybetro.b21.clean.data.reddit

import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase.MultiVisibility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SubredditTest : ForumTest() {
    @Test
    fun searchSubredditsByName() {
        // The query text appears in none of the three asserted names, so the match comes from some
        // other field; single() also fails if the search returns zero or several results.
        val found = app.subredditUseCase.search("adults", null).list.single()
        assertEquals(listOf("afterdark", "r/afterdark", "t5_2dark"), listOf(found.displayName, found.url, found.name))
        assertTrue(found.isNsfw)
    }

    @Test
    fun joinThenLeaveFromTheManagerToggle() {
        signIn("carol")
        val kotlin = app.subredditUseCase.search("kotlin", null).list.first()
        // Passing the negation of isSubscribed makes the call a toggle. The assertions check the
        // server's list and also that isSubscribed on this same object was flipped in place.
        app.subredditUseCase.subscribe(kotlin, !kotlin.isSubscribed)
        assertEquals(listOf("kotlin"), server.subscriptions("carol"))
        assertTrue(kotlin.isSubscribed)
        // a forced join of a joined subreddit keeps it joined
        app.subredditUseCase.subscribe(kotlin, true)
        assertEquals(listOf("kotlin"), server.subscriptions("carol"))
        assertTrue(kotlin.isSubscribed)

        // With isSubscribed now true, this passes false, which empties the server's list for the
        // account.
        app.subredditUseCase.subscribe(kotlin, !kotlin.isSubscribed)
        assertEquals(emptyList<String>(), server.subscriptions("carol"))
        assertFalse(kotlin.isSubscribed)
    }

    @Test
    fun updateACustomFeedThenReadItBack() {
        signIn()
        val feed = app.subredditUseCase.getCustomFeeds().list.single()
        assertEquals("user/alice/m/mix" to "Pictures and code", feed.url to feed.displayName)

        // updateCustom takes the feed url, the visibility, the full list of subreddits, then the
        // name and description. The server keeps the visibility as lowercase text, while about()
        // below reports the enum name.
        app.subredditUseCase.updateCustom(feed.url, MultiVisibility.PUBLIC, listOf("pics", "videos"), "Pictures and code", "Daily reads.")
        val multi = server.multi("alice", "mix")!!
        assertEquals(listOf("pics", "videos"), multi.subreddits)
        assertEquals("public" to "Daily reads.", multi.visibility to multi.description)

        val about = app.subredditUseCase.about(feed.url, true)
        assertEquals(listOf("Pictures and code", "Daily reads.", "PUBLIC"), listOf(about.displayName, about.description, about.visibility))
        assertEquals(listOf("pics", "videos"), about.subreddits)
    }
}
