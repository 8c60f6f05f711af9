/*
 * Covers the main screen: the first start with its home feed and release notes, the bottom
 * navigation tabs, and how Back moves through fragments. Settings written before launch() decide
 * whether the notes appear, and the version the app stores is read back afterwards. selectedTab
 * reads the bottom bar's selected item id.
 */
package com.cybetro.b21.clean.presentation.main

import com.cybetro.b21.RELEASE
import android.widget.TextView
import com.cybetro.b21.clean.presentation.NotImplementedFragment
import com.cybetro.b21.clean.presentation.messages.InboxFragment
import com.cybetro.b21.clean.presentation.posts.ScreenTest
import com.cybetro.b21.clean.presentation.profile_dialog.ProfileDialog
import com.cybetro.b21.clean.presentation.search.SearchFragment
import com.cybetro.b21.models.settings.Settings
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.cybetro.reddit.enhanced.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The start, the bottom tabs and the order of Back. */
class MainActivityTest : ScreenTest() {
    private val MainActivity.selectedTab get() = findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId

    @Test
    fun startShowsTheHomeFeedAndTheReleaseNotesOncePerVersion() {
        // A stored version one below RELEASE makes the notes due on this start.
        Settings.releaseNotesVersion = RELEASE - 1
        val main = launch()
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu
        assertEquals(listOf("Home", "Search", "Create", "Profile", "Messages"), (0 until bar.size()).map { bar.getItem(it).title })
        assertEquals(listOf("Home"), main.shown(R.id.subredditTextView))
        // The row title joins the post title and "[OC]" with two spaces.
        assertEquals("Red square at sunset  [OC]", main.shown(R.id.titleView).first())

        settle { ShadowDialog.getLatestDialog() != null }
        val notes = ShadowDialog.getLatestDialog()
        // lastDialog() is also passed as the assertion message, so a failure prints the dialog's
        // text.
        assertTrue(lastDialog(), lastDialog().startsWith("What's new in 2.3.4: Custom feeds: create, rename"))
        notes.dismiss()

        // started again, the app lists the feed in its own home tab and keeps the notes for the next version
        val again = launch()
        // A second launch builds a new activity with its own posts fragment.
        assertNotSame(main.posts, again.posts)
        // The sleep and settle give a delayed notes dialog time to appear. The latest dialog must
        // still be the one dismissed above, because the stored version now equals RELEASE.
        Thread.sleep(1200)
        settle { true }
        assertSame(notes, ShadowDialog.getLatestDialog())
        assertEquals(RELEASE, Settings.releaseNotesVersion)
    }

    @Test
    fun tabsOpenSearchThePlaceholderTheProfileDialogAndMessagesOnceSignedIn() {
        val main = launch()
        main.click(R.id.action_search)
        settle { main.currentFragment() is SearchFragment }
        main.click(R.id.action_create_post)
        settle { main.currentFragment() is NotImplementedFragment }
        // The create tab shows a placeholder fragment and stays selected.
        assertEquals(R.id.action_create_post, main.selectedTab)

        main.click(R.id.action_profile)
        settle { main.supportFragmentManager.findFragmentByTag("ProfileDialog") is ProfileDialog }
        (main.supportFragmentManager.findFragmentByTag("ProfileDialog") as ProfileDialog).dismiss()
        // The profile tab opens a dialog rather than a page, so the create tab is still selected
        // after the dialog is dismissed.
        assertEquals(R.id.action_create_post, main.selectedTab)

        main.click(R.id.action_messages)
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Signed out, the messages tab asks for sign-in and leaves the current fragment in place.
        assertTrue(lastDialog().startsWith("Sign in to continue:"))
        assertTrue(main.currentFragment() is NotImplementedFragment)

        signIn()
        main.click(R.id.action_messages)
        settle { main.currentFragment() is InboxFragment }
        assertEquals(R.id.action_messages, main.selectedTab)
    }

    @Test
    fun backGoesToTheFragmentThenTheBackStackThenHomeAndClosesFromHome() {
        val main = launch()
        val home = main.posts
        // Tapping the first span in the feed's subtitle opens a new fragment whose query is
        // r/pics.
        main.feed.findViewById<TextView>(R.id.subtitleView).clickSpan(0)
        settle { main.currentFragment() !== home && main.shown(R.id.searchQueryTextView) == listOf("r/pics") }
        main.onBackPressed()
        settle { main.currentFragment() === home && main.shown(R.id.titleView).isNotEmpty() }
        // Back restores the same home fragment without fetching again, so only one GET /hot
        // request has been made.
        assertEquals(1, server.requests().count { it.startsWith("GET /hot") })

        main.click(R.id.action_search)
        settle { main.currentFragment() is SearchFragment }
        main.onBackPressed()
        settle { main.currentFragment() === home }
        // Back from a tab returns to home, and the bottom bar selects it again.
        assertEquals(R.id.action_home, main.selectedTab)

        // home is still live: a new sort loads, and Back first returns to the feed shown before it
        main.click(R.id.sortTextView)
        // A new sort loads a different listing while the previous one is kept. The next Back shows
        // the hot feed again, and only the Back after that closes the activity.
        pickFromMenu("New")
        settle { main.shown(R.id.titleView).firstOrNull() == "Orange avatar sketch" }
        main.onBackPressed()
        settle { main.shown(R.id.titleView).firstOrNull() == "Red square at sunset  [OC]" }
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
