/*
 * Exercises the main screen's feeds as a user would: loading and paging the front page, sorting,
 * changing the layout, using the subreddit dropdown, voting, the NSFW and read-post settings,
 * opening profiles, subreddits and the slideshow, and ads. Each test launches MainActivity through
 * ScreenTest's helpers and acts on real views. It then waits until the feed's adapter or views
 * reflect the change before asserting. Network effects are checked against the test server's
 * request log through requests, and against the votes and favourites the server recorded. Settings
 * flags are set directly in the tests before a launch or refresh.
 */
package com.cybetro.b21.clean.presentation.posts

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ImageButton
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cybetro.b21.Const
import com.cybetro.b21.clean.presentation.main.MainActivity
import com.cybetro.b21.clean.presentation.profile.ProfileActivity
import com.cybetro.b21.clean.presentation.slideshow.SlideShowActivity
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerActivity
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.models.settings.Settings
import com.google.android.gms.ads.AdView
import com.cybetro.reddit.enhanced.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The feeds of the main screen, as a user browses, sorts, votes and opens them. */
class FeedTest : ScreenTest() {
    /** What the pull gesture ends in: the spinner shown and the refresh listener the feed set called. */
    private fun MainActivity.pullToRefresh() {
        val layout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The refresh listener is held only in SwipeRefreshLayout's private mListener field, so it
        // is read by reflection and called directly. Turning the spinner on first gives refresh a
        // state to wait on until the feed clears it.
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Pulls to refresh and waits until the feed is shown again. */
    private fun MainActivity.refresh() {
        pullToRefresh()
        // The feed reports that it has finished by turning isRefreshing off again.
        settle { !findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
    }

    /**
     * Builds every adapter row fresh with a null convertView, so it lists the vName texts of all
     * items, including rows that are not attached. ListView.row, by contrast, only scans attached
     * children.
     */
    private fun ListView.names() = (0 until adapter.count).flatMap { adapter.getView(it, null, this).shown(R.id.vName) }

    /**
     * Prefix match on "GET " plus the path, so "/hot?limit=15" does not count the "/hot?after=…"
     * page requests.
     */
    private fun requests(path: String) = server.requests().count { it.startsWith("GET $path") }

    @Test
    fun frontPageRefreshesToItsFirstPageAndLoadsTheNextAtTheEnd() {
        // With the extra posts, the first page holds 15 posts and ends at "Question 4", so
        // "Question 5" and "Question 6" are left for the next page.
        seedMorePosts(6)
        val main = launch()
        val firstPage = main.titles
        assertEquals(15, firstPage.size)
        assertEquals(listOf("Red square at sunset", "Three colours, one gallery"), firstPage.take(2))
        assertEquals("Question 4", firstPage.last())

        main.pullToRefresh()
        // A refresh asks for the first page again, so the same request is logged a second time and
        // the titles stay unchanged.
        settle { requests("/hot?limit=15") == 2 && !main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        assertEquals(firstPage, main.titles)

        // Scrolling to the last row triggers the next page. Its after parameter is t3_q4, the
        // fullname of the last post shown, and the titles grow from 15 to 17.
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
        // The time-range label is hidden while the sort is New.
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
        // Top sends the time range as t=day alongside the page size.
        assertEquals(1, requests("/top?limit=15&t=day"))

        // only Top sends the time range
        main.click(R.id.sortTextView)
        pickFromMenu("Controversial")
        settle { requests("/controversial") == 1 }
        assertFalse(server.requests().first { it.startsWith("GET /controversial") }.contains("t=day"))
    }

    @Test
    fun cardOrListViewIsSwitchedAndKept() {
        val main = launch()
        // In card mode, the first row carries a player view; in list mode it has none.
        assertNotNull(main.feed.getChildAt(0).findViewById<View>(R.id.playerView))
        main.click(R.id.viewModeButton)
        settle { main.feed.getChildAt(0).findViewById<View>(R.id.playerView) == null }
        // The choice is stored in Settings.isListViewCard, so a new launch opens in list mode.
        assertFalse(Settings.isListViewCard)

        val again = launch()
        assertNull(again.feed.getChildAt(0).findViewById<View>(R.id.playerView))
    }

    @Test
    fun dropdownListsTheGroupsPicksAFeedFavouritesAndOpensTheManager() {
        val main = launch()
        signIn()
        var list = main.dropdown()
        assertEquals(listOf("Home", "Popular", "All", "kotlin", "pics", "videos"), list.names())
        // a row bound to videos, then recycled as the selected Home row, no longer opens videos
        list.adapter.getView(0, list.row("videos"), list).findViewById<View>(R.id.vLeftLayout).performClick()
        // Runs 200 ms of delayed main-thread work, so any delayed request from the click would
        // have been logged before the check.
        idle(200)
        assertEquals(0, requests("/r/videos"))
        // The first row's reload button fetches the signed-in lists, after which the custom feed
        // "Pictures and code" appears.
        list.getChildAt(0).findViewById<View>(R.id.buttonReload).performClick()
        settle { list.names().contains("Pictures and code") }
        // Each row's group header, if shown, followed by its name. A favourite is listed once,
        // under Favourites, and not again under Subscribed.
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list).let { row -> row.shown(R.id.groupView) + row.shown(R.id.vName) } }
        assertEquals(listOf(listOf("Feeds", "Home"), listOf("Popular"), listOf("All"), listOf("Favourites", "pics"),
            listOf("Custom feeds", "Pictures and code"), listOf("Subscribed", "kotlin"), listOf("videos")), rows)

        list = main.dropdown()
        // Picking the custom feed requests /user/alice/m/mix/hot and shows only posts from its
        // member subreddits. The label shows the feed's name "mix", not its display name.
        list.row("Pictures and code").findViewById<View>(R.id.vLeftLayout).performClick()
        idle(100)
        settle { main.rows.filterIsInstance<Post>().let { it.isNotEmpty() && it.all { post -> post.subreddit in listOf("r/pics", "r/kotlin") } } }
        assertEquals(1, requests("/user/alice/m/mix/hot"))
        assertEquals(listOf("mix"), main.shown(R.id.subredditTextView))

        main.dropdown().row("kotlin").findViewById<View>(R.id.favoriteView).performClick()
        idle(100)
        settle { ShadowToast.getTextOfLatestToast() != null }
        // The new favourite is added after the existing one on the server.
        assertEquals(listOf("pics", "kotlin"), server.favorites("alice"))

        main.dropdown().getChildAt(0).findViewById<ImageButton>(R.id.vMenu).performClick()
        // The first row's menu button starts SubredditManagerActivity.
        assertEquals(SubredditManagerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun votesChangeTheScoreAndTheServersRecordAndNeedSignIn() {
        val signedOut = launch()
        // A vote while signed out does not reach the server; it opens a sign-in dialog.
        signedOut.row("Red square at sunset").findViewById<View>(R.id.buttonUpVote).performClick()
        settle { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(lastDialog().startsWith("Sign in to continue:"))

        signIn()
        val main = launch()
        main.click(R.id.sortTextView)
        pickFromMenu("New")
        settle { main.titles.firstOrNull() == "Orange avatar sketch" }
        // Clicks the button and waits for the expected toast, then resets the toasts so the next
        // wait cannot match a stale one. It returns the shown score and the server's record,
        // joined by a space.
        fun vote(button: Int, toast: String): String {
            main.row("Orange avatar sketch").findViewById<View>(button).performClick()
            settle { ShadowToast.getTextOfLatestToast() == toast }
            ShadowToast.reset()
            return main.row("Orange avatar sketch").findViewById<TextView>(R.id.tvScore).text.toString() + " " + server.voteOf("alice", "t3_p12")
        }
        // The post starts at 5. An upvote gives "6 1", a second upvote removes it ("5 0"), and a
        // downvote then gives "4 -1".
        assertEquals("6 1", vote(R.id.buttonUpVote, "Post upvoted"))
        assertEquals("5 0", vote(R.id.buttonUpVote, "Post vote removed"))
        assertEquals("4 -1", vote(R.id.buttonDownVote, "Post downvoted"))
    }

    @Test
    fun nsfwStaysBlurredUntilRevealedAndReadPostsAreHighlightedOrHidden() {
        Settings.isShowNsfwPosts = true
        Settings.isHighlightReadPosts = true
        val main = launch()
        // Tapping the NSFW label reveals that post and hides the label.
        main.row("Late night photo").findViewById<View>(R.id.nsfwTextView).performClick()
        settle { main.row("Late night photo").shown(R.id.nsfwTextView).isEmpty() }
        // A refresh blurs the post again, so a reveal does not outlast a reload.
        main.refresh()
        assertEquals(listOf("NSFW: tap to show"), main.row("Late night photo").shown(R.id.nsfwTextView))
        // With blurring off, the post has no label after a refresh.
        Settings.isBlurNsfw = false
        main.refresh()
        assertTrue(main.row("Late night photo").shown(R.id.nsfwTextView).isEmpty())

        // the rows seen were read: faded, and left out once hiding is on
        assertEquals(0.5f, main.row("Red square at sunset").findViewById<View>(R.id.cardView).alpha)
        // A post not yet seen stays fully opaque.
        assertEquals(1f, main.row("Orange avatar sketch").findViewById<View>(R.id.cardView).alpha)
        // Once hiding is on, a refresh drops the read posts and keeps the unread ones.
        Settings.isHideReadPosts = true
        main.refresh()
        assertFalse(main.titles.contains("Red square at sunset") || main.titles.contains("Late night photo"))
        assertTrue(main.titles.contains("Gson or Moshi for JSON?"))
    }

    @Test
    fun aCardOpensItsAuthorsProfileAndItsSubredditsFeed() {
        val main = launch()
        // Span 1 of the subtitle opens the author's profile for a result. Robolectric does not
        // start activities itself, so the test builds ProfileActivity from the captured intent.
        main.feed.getChildAt(0).findViewById<TextView>(R.id.subtitleView).clickSpan(1)
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, started).setup().get()
        settle { profile.window.decorView.shown(R.id.userInfoView).firstOrNull()?.startsWith("alice") == true }

        main.feed.getChildAt(0).findViewById<TextView>(R.id.subtitleView).clickSpan(0)
        // Span 0 switches the feed to that subreddit. Its first row is a Subreddit header,
        // followed by the pics posts, and K shows the subreddit's description.
        settle { main.shown(R.id.searchQueryTextView) == listOf("r/pics") && main.titles.isNotEmpty() }
        assertTrue(main.rows.first() is Subreddit)
        assertEquals(listOf("Red square at sunset", "Three colours, one gallery", "Blinking dot", "Orange avatar sketch"), main.titles)
        assertEquals(listOf("Post pictures. No screenshots."), main.shown(R.id.K))
        // a subreddit's feed offers the feed sorts
        main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView().findViewById<View>(R.id.sortTextView).performClick()
        pickFromMenu("Hot")
        // Two requests: the first load of r/pics and the one made after picking Hot.
        settle { requests("/r/pics/hot") == 2 }
        // Going back returns to the front page, where a self text shows only for the text post.
        main.onBackPressed()
        assertEquals(listOf("Ask anything here."), main.row("Weekly questions thread").shown(R.id.selfTextView))
        assertTrue(main.row("Red square at sunset").shown(R.id.selfTextView).isEmpty())
    }

    @Test
    fun mediaOpensTheSlideshowAtThatPostWhichCanHandBackItsAuthorsPosts() {
        val main = launch()
        // Tapping a media card starts the slideshow for a result, with the post serialized under
        // the POST extra.
        main.row("Three colours, one gallery").findViewById<View>(R.id.cardView).performClick()
        val started = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("p2", (started.getSerializableExtra(Const.Arg.POST.name) as Post).id)
        val slideshow = Robolectric.buildActivity(SlideShowActivity::class.java, started).setup().get()
        settle { "Three colours, one gallery" in slideshow.window.decorView.shown(R.id.titleView) }

        // A result carrying the USER extra makes the main screen run an author search. Only bob's
        // posts are listed, with his karma shown in compact form, such as 3.1k.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, Intent().putExtra(Const.Arg.USER.name, "bob"))
        settle { main.shown(R.id.searchQueryTextView) == listOf("Results for author:bob") && main.titles.isNotEmpty() }
        assertTrue(main.titles.isNotEmpty() && main.rows.filterIsInstance<Post>().all { it.author == "bob" })
        assertEquals(listOf("Link karma\n980", "Comment karma\n3.1k", "Total karma\n4.1k"),
            listOf(R.id.tLink, R.id.tComment, R.id.tTotal).flatMap { main.shown(it) })
    }

    @Test
    fun adsShowUntilTheAppIsPurchased() {
        val main = launch()
        // Ads are marked in the feed by the Int 401; the third row is one.
        assertEquals(401, main.rows[2])
        main.feed.scrollToPosition(2)
        settle { main.feed.findViewHolderForAdapterPosition(2) != null }
        val adRow = main.feed.findViewHolderForAdapterPosition(2)!!.itemView as ViewGroup
        assertEquals("Ad", (adRow.getChildAt(0) as AdView).text)
        assertEquals(listOf("Ad"), main.shown(R.id.adView))

        // Once the purchase is reported, the ad rows and views go away at once, and a new launch
        // starts without them.
        app.billingUseCase.notifyPurchased()
        settle { main.shown(R.id.adView).isEmpty() }
        assertFalse(401 in main.rows)
        val again = launch()
        assertTrue(401 !in again.rows && again.shown(R.id.adView).isEmpty())
    }
}
