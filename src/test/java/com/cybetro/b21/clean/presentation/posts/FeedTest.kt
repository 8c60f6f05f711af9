package com.cybetro.b21.clean.presentation.posts

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cybetro.b21.clean.presentation.main.MainActivity
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerActivity
import com.cybetro.b21.di.NetworkModule
import com.cybetro.b21.models.settings.Settings
import com.cybetro.reddit.enhanced.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.forum.ForumServer
import java.io.File

/** Jobs 4-12: the feeds of the main screen, as a user browses, sorts, votes and opens them. */
class FeedTest : ScreenTest() {
    /** The seed with more r/kotlin questions, old and low-scored, so the front page has a second page. */
    private fun seedMorePosts(count: Int) {
        server.shutdown()
        val more = (1..count).joinToString("") {
            """{"id": "q$it", "subreddit": "kotlin", "author": "carol", "title": "Question $it", "media": "text", "selftext": "?", "score": 1, "age_hours": ${5000 + it}},"""
        }
        val seed = File("../stubs/seed/forum.json")
        server = ForumServer(seed.readText().replaceFirst("\"posts\": [", "\"posts\": [$more"), File("../stubs/seed/media")).start()
        System.setProperty(NetworkModule.SERVER_PROPERTY, server.baseUrl)
    }

    /** What the pull gesture ends in: the spinner shown and the refresh listener the feed set called. */
    private fun MainActivity.pullToRefresh() {
        val layout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun requests(path: String) = server.requests().count { it.startsWith("GET $path") }

    @Test
    fun frontPageRefreshesToItsFirstPageAndLoadsTheNextAtTheEnd() {
        seedMorePosts(6)
        val main = launch()
        val firstPage = main.titles
        assertEquals(15, firstPage.size)
        assertEquals(listOf("Red square at sunset", "Three colours, one gallery"), firstPage.take(2))
        assertEquals("Question 4", firstPage.last())

        main.pullToRefresh()
        settle { requests("/hot?limit=15") == 2 && !main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        assertEquals(firstPage, main.titles)

        main.feed.scrollToPosition(main.rows.size - 1)
        settle { main.titles.size == 17 }
        assertEquals(firstPage + listOf("Question 5", "Question 6"), main.titles)
        assertEquals(1, requests("/hot?after=t3_q4&limit=15"))
    }

    @Test
    fun sortAndTimeRangeChangeTheRequestAndTheOrder() {
        val main = launch()
        main.click(R.id.sortTextView)
        pickFromMenu("New")
        settle { main.titles.firstOrNull() == "Orange avatar sketch" }
        assertEquals(listOf("Orange avatar sketch", "Weekly questions thread", "A classic music video"), main.titles.take(3))
        assertEquals(listOf("New"), main.shown(R.id.sortTextView))
        assertTrue(main.shown(R.id.sortTimeTextView).isEmpty())

        main.click(R.id.sortTextView)
        pickFromMenu("Top")
        settle { main.titles.firstOrNull() == "Tiny clip of nothing at all" }
        main.click(R.id.sortTimeTextView)
        pickFromMenu("Today")
        settle { main.titles.firstOrNull() == "Red square at sunset" }
        assertEquals(
            listOf("Red square at sunset", "Three colours, one gallery", "Coroutines or threads for a small server?",
                "A classic music video", "Weekly questions thread", "Orange avatar sketch"), main.titles)
        assertEquals(listOf("Top", "Today"), main.shown(R.id.sortTextView) + main.shown(R.id.sortTimeTextView))
        assertEquals(1, requests("/top?limit=15&t=day"))
    }

    @Test
    fun cardOrListViewIsSwitchedAndKept() {
        val main = launch()
        assertNotNull(main.feed.getChildAt(0).findViewById<View>(R.id.playerView))
        main.click(R.id.viewModeButton)
        settle { main.feed.getChildAt(0).findViewById<View>(R.id.playerView) == null }
        assertFalse(Settings.isListViewCard)

        val again = launch()
        assertNull(again.feed.getChildAt(0).findViewById<View>(R.id.playerView))
    }

    @Test
    fun dropdownListsTheGroupsPicksAFeedFavouritesAndOpensTheManager() {
        signIn()
        val main = launch()
        val list = main.dropdown()
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list).let { row -> row.shown(R.id.groupView) + row.shown(R.id.vName) } }
        assertEquals(listOf(listOf("Feeds", "Home"), listOf("Popular"), listOf("All"), listOf("Favourites", "pics"),
            listOf("Custom feeds", "Pictures and code"), listOf("Subscribed", "kotlin"), listOf("videos")), rows)

        list.row("Pictures and code").findViewById<View>(R.id.vLeftLayout).performClick()
        idle(100)
        settle { main.titles.isNotEmpty() && requests("/user/alice/m/mix/hot") == 1 }
        assertTrue(main.rows.filterIsInstance<com.cybetro.b21.models.reddit.Post>().all { it.subreddit in listOf("r/pics", "r/kotlin") })

        main.dropdown().row("kotlin").findViewById<View>(R.id.favoriteView).performClick()
        idle(100)
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(listOf("pics", "kotlin"), server.favorites("alice"))

        main.dropdown().getChildAt(0).findViewById<ImageButton>(R.id.vMenu).performClick()
        assertEquals(SubredditManagerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun votesChangeTheScoreAndTheServersRecordAndNeedSignIn() {
        val signedOut = launch()
        signedOut.row("Red square at sunset").findViewById<View>(R.id.buttonUpVote).performClick()
        settle { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(lastDialog().startsWith("Sign in to continue:"))

        signIn()
        val main = launch()
        main.click(R.id.sortTextView)
        pickFromMenu("New")
        settle { main.titles.firstOrNull() == "Orange avatar sketch" }
        fun vote(button: Int, toast: String): String {
            main.row("Orange avatar sketch").findViewById<View>(button).performClick()
            settle { ShadowToast.getTextOfLatestToast() == toast }
            ShadowToast.reset()
            return main.row("Orange avatar sketch").findViewById<TextView>(R.id.tvScore).text.toString() + " " + server.voteOf("alice", "t3_p12")
        }
        assertEquals("6 1", vote(R.id.buttonUpVote, "Post upvoted"))
        assertEquals("5 0", vote(R.id.buttonUpVote, "Post vote removed"))
        assertEquals("4 -1", vote(R.id.buttonDownVote, "Post downvoted"))
    }
}
