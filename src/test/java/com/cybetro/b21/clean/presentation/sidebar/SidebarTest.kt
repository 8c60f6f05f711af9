/*
 * Covers a subreddit's sidebar screen, reached from the feed dropdown, by launching a missing
 * subreddit, and from a feed card's subreddit link. The first test builds SidebarActivity from the
 * intent the launcher started, recreates it, and checks that the view model sends a new state
 * while the shown texts survive. It then uses the overflow menu to leave, join, favourite and open
 * the add-to-custom-feed fragment, checking each step against the server's records for bob. The
 * last test shows that a signed-out join asks for sign-in, and that once bob signs in the same
 * path joins pics.
 */
package com.cybetro.b21.clean.presentation.sidebar

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.cybetro.b21.App
import android.widget.TextView
import com.cybetro.b21.clean.presentation.posts.ScreenTest
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AddToCustomFragment
import com.cybetro.reddit.enhanced.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A subreddit's sidebar, opened from the feed's dropdown, and the sidebar row of a subreddit's feed. */
class SidebarTest : ScreenTest() {
    @Test
    fun sidebarShowsTheAboutTextAndItsMoreMenuLeavesJoinsFavouritesAndAddsToACustomFeed() {
        signIn("bob")
        val main = launch()
        main.dropdown().row("kotlin").findViewById<View>(R.id.vRightLayout).performClick()
        val controller = Robolectric.buildActivity(SidebarActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        settle { controller.get().window.decorView.shown(R.id.K).isNotEmpty() }
        // turned, the screen gets the kept subreddit and then the one loaded again, and still shows it
        val model = ViewModelProvider(controller.get())[SidebarViewModel::class.java]
        val kept = model.state.value
        controller.recreate()
        settle { model.state.value !== kept }
        val sidebar = controller.get()
        val screen = sidebar.window.decorView
        assertEquals(listOf("kotlin", "r/kotlin", "Be kind. Search before asking."), listOf(R.id.titleView, R.id.P, R.id.K).flatMap { screen.shown(it) })

        fun more(action: String, toast: String) {
            sidebar.findViewById<View>(R.id.L).performClick()
            pickFromMenu(action)
            settle { ShadowToast.getTextOfLatestToast() == toast }
            // Reset after each action so the next wait cannot match a toast left from the previous
            // one.
            ShadowToast.reset()
        }
        more("Leave", "Left kotlin")
        // bob starts subscribed to afterdark and kotlin, so leaving keeps only afterdark and
        // joining appends kotlin at the end.
        assertEquals(listOf("afterdark"), server.subscriptions("bob"))
        more("Join", "Joined kotlin")
        assertEquals(listOf("afterdark", "kotlin"), server.subscriptions("bob"))
        more("Favorite", "kotlin added to favourites")
        assertEquals(listOf("kotlin"), server.favorites("bob"))

        sidebar.findViewById<View>(R.id.L).performClick()
        pickFromMenu("Add to custom feed")
        settle { sidebar.supportFragmentManager.findFragmentByTag("AddToCustomFragment") is AddToCustomFragment }
    }

    @Test
    fun aSubredditThatCannotBeFoundIsReported() {
        SidebarActivity.launch(App.instance, "r/nowhere")
        Robolectric.buildActivity(SidebarActivity::class.java, shadowOf(App.instance).nextStartedActivity).setup()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun aSubredditFeedsSidebarRowJoinsOnceSignedIn() {
        val main = launch()
        fun joinFromTheFeedOfTheFirstCardsSubreddit() {
            // Span 0 of the first card's subtitle opens the feed of that card's subreddit, which
            // is pics here.
            main.feed.getChildAt(0).findViewById<TextView>(R.id.subtitleView).clickSpan(0)
            settle { main.shown(R.id.K).isNotEmpty() }
            main.findViewById<View>(R.id.L).performClick()
            pickFromMenu("Join")
        }
        joinFromTheFeedOfTheFirstCardsSubreddit()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(lastDialog().startsWith("Sign in to continue:"))

        signIn("bob")
        // Back leaves the subreddit feed for the home feed before the join is tried again.
        main.onBackPressed()
        settle { main.shown(R.id.K).isEmpty() && main.shown(R.id.titleView).isNotEmpty() }
        joinFromTheFeedOfTheFirstCardsSubreddit()
        settle { ShadowToast.getTextOfLatestToast() == "Joined pics" }
        assertEquals(listOf("kotlin", "afterdark", "pics"), server.subscriptions("bob"))
    }
}
