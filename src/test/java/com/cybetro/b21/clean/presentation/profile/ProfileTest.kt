/*
 * Tests the profile screen for one's own account, for another user and for an unknown name, and
 * acts on the cards in its tabs. open builds ProfileActivity from an intent carrying the user
 * name. tab selects a TabLayout tab and waits until that page's fragment exists and has stopped
 * refreshing. The page is found by the tag "f" plus its position. Items are read as Post or
 * Comment ids from ProfileDataAdapter, so each tab's contents can be compared as lists. Votes are
 * checked against the test server, and taps that navigate are checked through the started intent
 * or the fragment that appears.
 */
package com.cybetro.b21.clean.presentation.profile

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cybetro.b21.App
import com.cybetro.b21.Const
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.clean.presentation.profile.fragments.AbsProfileFragment
import com.cybetro.b21.clean.presentation.slideshow.SlideShowActivity
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A phone-sized screen: on Robolectric's default one the profile's header leaves the tab list no height. */
@Config(qualifiers = "w411dp-h891dp")
class ProfileTest : ForumTest() {
    /**
     * The user name travels in the USER extra, and setup() runs the activity through its start-up
     * lifecycle.
     */
    private fun open(user: String): ProfileActivity {
        val intent = Intent(App.instance, ProfileActivity::class.java).putExtra(Const.Arg.USER.name, user)
        return Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
    }

    private fun ProfileActivity.tabs() = findViewById<TabLayout>(R.id.tabLayout).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    /** Selects the tab and waits for its first page. */
    private fun ProfileActivity.tab(position: Int): RecyclerView {
        // The tabs exist only after the profile has loaded, so the test waits for enough of them
        // before selecting one.
        settle { findViewById<TabLayout>(R.id.tabLayout).tabCount > position }
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
        lateinit var list: RecyclerView
        settle {
            // The page is looked up by the tag "f" plus the position. It counts as loaded once its
            // list exists and its swipe-to-refresh spinner has stopped.
            val page = (supportFragmentManager.findFragmentByTag("f$position") as? AbsProfileFragment)?.view
            page?.findViewById<RecyclerView>(R.id.recyclerView)?.also { list = it } != null &&
                !page!!.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing
        }
        return list
    }

    /**
     * Items are either a Post or a Comment; any other type throws ClassCastException.
     */
    private val RecyclerView.ids get() = (adapter as ProfileDataAdapter).items.map { (it as? Post)?.id ?: (it as Comment).id }

    /**
     * The row is scrolled to first, because a holder exists only for laid-out positions.
     */
    private fun RecyclerView.row(id: String): View {
        val position = ids.indexOf(id)
        scrollToPosition(position)
        lateinit var row: View
        settle { findViewHolderForAdapterPosition(position)?.itemView?.also { row = it } != null }
        return row
    }

    @Test
    fun ownProfileShowsInfoKarmaTrophiesAndEachTabsItems() {
        signIn("alice")
        val profile = open("alice")
        // Two trophies appearing marks the profile as loaded.
        settle { profile.findViewById<ViewGroup>(R.id.trophiesContainer).childCount == 2 }

        // The info line gives the name, a bullet and a further detail, then the bio on the next
        // line.
        assertTrue(profile.findViewById<TextView>(R.id.userInfoView).text.matches(Regex("alice • .+\nTakes pictures, writes Kotlin.")))
        assertEquals(listOf("Link karma\n4.2k", "Comment karma\n1.9k", "Total karma\n6.1k"),
            listOf(R.id.linkKarmaView, R.id.commentKarmaView, R.id.totalKarmaView).map { profile.findViewById<TextView>(it).text.toString() })
        val trophies = profile.findViewById<ViewGroup>(R.id.trophiesContainer)
        assertEquals(listOf("Three-Year Club", "Verified Email"), (0..1).map { trophies.getChildAt(it).findViewById<TextView>(R.id.trophyName).text.toString() })

        // Visits every tab in turn. Overview interleaves the Posts and Comments lists while
        // keeping each one's order: p5, p11, c12, p1 and so on.
        val items = profile.tabs().indices.associate { profile.tabs()[it] to profile.tab(it).ids }
        assertEquals(mapOf(
            "Overview" to listOf("p5", "p11", "c12", "p1", "c8", "c2", "p7", "p3"), "Posts" to listOf("p5", "p11", "p1", "p7", "p3"),
            "Comments" to listOf("c12", "c8", "c2"), "Saved" to listOf("p8"), "Hidden" to emptyList(), "Upvoted" to listOf("p4"),
            "Downvoted" to emptyList(), "Awards received" to listOf("p1"), "Awards given" to emptyList()
        ), items)
    }

    @Test
    fun anotherUsersProfileHasThePublicTabsAndAnUnknownOneSaysSo() {
        signIn("alice")
        val bob = open("bob")
        settle { bob.findViewById<ViewGroup>(R.id.trophiesContainer).childCount == 1 }
        // Another user's profile has only the three public tabs.
        assertEquals(listOf("Overview", "Posts", "Comments"), bob.tabs())
        // Compared as a set, so only which posts appear is checked, not their order.
        assertEquals(setOf("p2", "p4", "p6", "p8", "p10", "p13"), bob.tab(1).ids.toSet())

        // A profile that cannot be found ends in an alert dialog.
        open("nobody")
        settle { ShadowDialog.getLatestDialog() is AlertDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun votesFromTheTabsAreRecordedAndCardsOpenTheirFeedOrMedia() {
        signIn("alice")
        val profile = open("alice")

        // Tab 1 is Posts and tab 2 is Comments, so one vote of each kind is sent from its own tab.
        profile.tab(1).row("p1").findViewById<View>(R.id.buttonUpVote).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "Post upvoted" }
        assertEquals(1, server.voteOf("alice", "t3_p1"))
        profile.tab(2).row("c2").findViewById<View>(R.id.buttonUpVote).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "Comment upvoted" }
        assertEquals(1, server.voteOf("alice", "t1_c2"))

        // A card opens the slideshow.
        profile.tab(1).row("p1").findViewById<View>(R.id.cardView).performClick()
        assertEquals(SlideShowActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)

        // Span 0 of the subtitle opens that subreddit's feed in the profile's own fragment
        // container, listing only r/kotlin posts.
        profile.tab(1).row("p7").findViewById<TextView>(R.id.subtitleView).clickSpan(0)
        lateinit var feed: PostsFragment
        settle { (profile.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? PostsFragment)?.also { feed = it }?.view != null }
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as CoreBindAdapter<*>
        settle { list.items.any { it is Post } }
        assertEquals(listOf("p9", "p7", "p8", "p13"), list.items.filterIsInstance<Post>().map { it.id })
        assertTrue(list.items.filterIsInstance<Post>().all { it.subreddit == "r/kotlin" })
    }
}
