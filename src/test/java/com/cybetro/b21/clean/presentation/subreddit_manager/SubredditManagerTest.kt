/*
 * Exercises the subreddit manager screen under Robolectric. It covers the tabs shown signed in and
 * signed out, the name search and its minimum length, and opening a row's feed. It also covers the
 * row menu's join, leave, favourite and custom-feed actions. The helpers build on one another: tab
 * selects a tab by title and returns its fragment once the fragment's view exists, and names waits
 * for that fragment's adapter to fill. row scrolls a name into view and returns its item view, and
 * choose opens that row's action popup and taps an item by title. Results are checked both in the
 * UI and in the subscriptions, favourites, feeds and request log that server holds.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AbsManageFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.cybetro.b21.R as V

/** The subreddit manager's tabs, its subreddit search, and a row's feed and actions. */
class SubredditManagerTest : ForumTest() {
    /**
     * Titles come back in tab order, so indexOf on the result gives a tab's position.
     */
    private fun SubredditManagerActivity.tabTitles(): List<String> = findViewById<TabLayout>(V.id.tabs).let { tabs ->
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    private fun SubredditManagerActivity.tab(title: String): AbsManageFragment {
        // Tabs can appear after the activity starts, for example five of them when signed in, so
        // this waits for the title before looking up its position.
        settle { title in tabTitles() }
        val position = tabTitles().indexOf(title)
        findViewById<TabLayout>(V.id.tabs).getTabAt(position)!!.select()
        // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, and this
        // lookup assumes the item id equals the position, which is the adapter's default. The
        // fragment is returned only after its view exists, because list and items read
        // requireView().
        settle { (supportFragmentManager.findFragmentByTag("f$position") as? AbsManageFragment)?.view != null }
        return supportFragmentManager.findFragmentByTag("f$position") as AbsManageFragment
    }

    private val AbsManageFragment.list get() = requireView().findViewById<RecyclerView>(V.id.recyclerView)
    private val AbsManageFragment.items get() = (list.adapter as SubredditsAdapter).items

    /**
     * Waits for at least one item, so a tab expected to be empty would never meet this condition.
     */
    private fun AbsManageFragment.names(): List<String> {
        settle { items.isNotEmpty() }
        return items.map { it.displayName }
    }

    /**
     * RecyclerView binds holders only near the visible positions, so the row is scrolled to first;
     * findViewHolderForAdapterPosition returns null for a row off screen. A missing name gives -1
     * from indexOf, and no holder is ever found for it.
     */
    private fun AbsManageFragment.row(name: String): View {
        val position = names().indexOf(name)
        list.scrollToPosition(position)
        settle { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens the row's menu and taps the item titled [title]. */
    private fun AbsManageFragment.choose(name: String, title: String) {
        row(name).findViewById<View>(V.id.buttonActions).performClick()
        // The row menu opens as a popup window, so its items are found by searching the window's
        // content view depth first for the first ListView.
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        fun find(v: View): ListView? = v as? ListView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val menu = find(window.contentView)!!
        // Titles are read from the adapter rather than from child views, so entries not yet laid
        // out still count. If the wanted title is missing, the assertion message lists all of
        // them.
        val titles = (0 until menu.adapter.count).map { (menu.adapter.getItem(it) as MenuItem).title.toString() }
        // also runs the assertion before the click, so a missing title fails the test instead of
        // clicking position -1.
        menu.performItemClick(null, titles.indexOf(title).also { assertTrue("$title in $titles", it >= 0) }, 0)
    }

    /**
     * Only the latest toast is compared, which is why each awaited text in a test differs from the
     * one awaited before it.
     */
    private fun awaitToast(text: String) = settle { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun tabsListTheForumsSubredditsSignedIn() {
        signIn()
        // The home screen keeps the subscribed subreddits and custom feeds on the device for the local tab.
        launch()
        // The manager opens only after the home screen has requested the user's custom feeds,
        // which the request log shows as a path containing multi/mine.
        settle { server.requests().any { "multi/mine" in it } }

        val activity = manager(SubredditManagerType.MINE)
        settle { activity.tabTitles().size == 5 }
        // Signed in, there are five tabs in this order; the signed-out test below gets only
        // Popular and Search.
        assertEquals(listOf("Mine", "Custom", "Search", "Popular", "All main"), activity.tabTitles())
        assertEquals(listOf("kotlin", "pics", "videos"), activity.tab("Mine").names())
        assertEquals(listOf("Pictures and code"), activity.tab("Custom").names())
        // After visiting Mine and then Custom, the pager's current page is Custom, which shows
        // that selecting a tab also moves the pager.
        assertEquals("Custom", activity.tabTitles()[activity.findViewById<ViewPager2>(V.id.viewPager).currentItem])
        assertEquals(listOf("afterdark", "kotlin", "pics", "videos"), activity.tab("Popular").names())
        // This tab's order is not asserted, so the names are compared as a set.
        assertEquals(setOf("kotlin", "pics", "videos"), activity.tab("All main").names().toSet())
    }

    @Test
    fun tabsListTheForumsSubredditsSignedOut() {
        val activity = manager(SubredditManagerType.POPULAR)
        settle { activity.tabTitles().size == 2 }
        assertEquals(listOf("Popular", "Search"), activity.tabTitles())
        val popular = activity.tab("Popular")
        assertEquals(listOf("afterdark", "kotlin", "pics", "videos"), popular.names())
        // Signed out, a row offers no actions.
        assertFalse(popular.row("pics").findViewById<View>(V.id.buttonActions).isShown)
    }

    @Test
    fun searchSubredditsByNameFromThreeCharacters() {
        val activity = manager(SubredditManagerType.SEARCH)
        // Opened as SEARCH, the pager starts on page 1 and the search card must already be shown.
        settle { activity.findViewById<ViewPager2>(V.id.viewPager).currentItem == 1 && activity.findViewById<View>(V.id.searchCardView).isShown }
        activity.findViewById<View>(V.id.btnSearch).performClick()
        val search = activity.tab("Search")
        assertTrue(activity.findViewById<View>(V.id.searchCardView).isShown)

        val query = activity.findViewById<EditText>(V.id.queryEt)
        // Two characters is below the three-character minimum, so submitting must not send a
        // search request.
        query.setText("ko")
        activity.findViewById<View>(V.id.btnSubmit).performClick()
        // The condition is already true, so nothing here waits for a particular state. The check
        // below only proves that no search request was logged by this point.
        settle { true }
        assertFalse(server.requests().any { "/subreddits/search" in it })

        query.setText("adults")
        activity.findViewById<View>(V.id.btnSubmit).performClick()
        assertEquals(listOf("afterdark"), search.names())
    }

    @Test
    fun aRowOpensItsSubredditsFeed() {
        val activity = manager(SubredditManagerType.POPULAR)
        // Tapping the row's container opens that subreddit's feed in subredditFragmentContainer,
        // and each result reads as post id @ subreddit.
        activity.tab("Popular").row("videos").findViewById<View>(V.id.container).performClick()
        assertEquals(setOf("p4@r/videos", "p5@r/videos", "p6@r/videos"), activity.results(V.id.subredditFragmentContainer).toSet())
    }

    @Test
    fun joinAndLeaveFromARow() {
        signIn()
        val popular = manager(SubredditManagerType.POPULAR).tab("Popular")
        popular.choose("afterdark", "Join")
        awaitToast("Joined afterdark")
        // Joining appends the subreddit to the end of the server's subscription list.
        assertEquals(listOf("pics", "kotlin", "videos", "afterdark"), server.subscriptions("alice"))

        popular.choose("afterdark", "Leave")
        awaitToast("Left afterdark")
        assertEquals(listOf("pics", "kotlin", "videos"), server.subscriptions("alice"))
        // Leaving also updates the adapter's item in place, not only the server.
        assertFalse(popular.items.first { it.displayName == "afterdark" }.isSubscribed)
    }

    @Test
    fun favouriteAndUnfavouriteFromARow() {
        signIn()
        val mine = manager(SubredditManagerType.MINE).tab("Mine")
        mine.choose("kotlin", "Favorite")
        awaitToast("kotlin added to favourites")
        // Favouriting appends, so kotlin follows pics, which was already a favourite.
        assertEquals(listOf("pics", "kotlin"), server.favorites("alice"))

        mine.choose("pics", "Unfavorite")
        awaitToast("pics removed from favourites")
        assertEquals(listOf("kotlin"), server.favorites("alice"))
        // The row offers the opposite action now.
        mine.choose("kotlin", "Unfavorite")
        awaitToast("kotlin removed from favourites")
    }

    @Test
    fun addToCustomFeedsAndCreateOne() {
        signIn()
        val activity = manager(SubredditManagerType.POPULAR)
        activity.tab("Popular").choose("videos", "Add to custom feed")
        // The add-to-feed dialog is a DialogFragment tagged AddToCustomFragment. Its list holds
        // one row per existing feed plus a final row for creating a new one.
        settle { (activity.supportFragmentManager.findFragmentByTag("AddToCustomFragment") as? DialogFragment)?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("AddToCustomFragment") as DialogFragment
        val feeds = dialog.requireView().findViewById<RecyclerView>(V.id.recyclerView)
        settle { feeds.childCount == 2 }
        val mix = feeds.getChildAt(0)
        assertEquals("Pictures and code", mix.findViewById<TextView>(V.id.tvTitle).text.toString())
        assertFalse(mix.findViewById<CheckBox>(V.id.checkInCustomFeed).isChecked)
        // Tapping the row's layout toggles its checkbox.
        mix.findViewById<View>(V.id.layCheckInCustomFeed).performClick()
        assertTrue(mix.findViewById<CheckBox>(V.id.checkInCustomFeed).isChecked)

        val create = feeds.getChildAt(1)
        create.findViewById<View>(V.id.buttonCreateNew).performClick()
        create.findViewById<EditText>(V.id.input).setText("Evening reads")
        create.findViewById<View>(V.id.buttonSubmit).performClick()
        // The new feed is inserted before the create row and starts checked for this subreddit.
        settle { feeds.childCount == 3 }
        assertTrue(feeds.getChildAt(1).findViewById<CheckBox>(V.id.checkInCustomFeed).isChecked)

        (dialog.requireView() as ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) } }
            .first { it.id == V.id.buttonSubmit }.performClick()
        awaitToast("Custom feed saved")
        // Saving adds videos to the checked feed and creates the new feed with only videos in it.
        assertEquals(listOf("Pictures and code" to listOf("pics", "kotlin", "videos"), "Evening reads" to listOf("videos")),
            server.multis("alice").map { it.displayName to it.subreddits })
        // One PUT goes out per changed feed. The existing feed is addressed by its path name mix,
        // and the new one by its name with the space turned into an underscore.
        assertEquals(listOf("PUT /api/multi/user/alice/m/mix", "PUT /api/multi/user/alice/m/Evening_reads"),
            server.requests().filter { it.startsWith("PUT") })
    }
}
