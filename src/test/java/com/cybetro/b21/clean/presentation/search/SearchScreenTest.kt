/*
 * Drives the search tab of the main activity and the search activity started from a subreddit's
 * feed. searchTab taps the search action and waits for SearchFragment. tune opens SearchTuneDialog
 * from a filter button, types a value and submits it, and search fills the query box and presses
 * search. Results replace the form, and Back brings the same fragment instance back with its
 * filters still set. The tests compare activity.results(), strings such as p8@r/kotlin, with the
 * posts the server holds.
 */
package com.cybetro.b21.clean.presentation.search

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.presentation.main.MainActivity
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditsAdapter
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AbsManageFragment
import com.cybetro.b21.utils.BindActivity
import com.cybetro.reddit.enhanced.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.cybetro.b21.R as V

/** Post search with filters, recent searches, search within a subreddit from its sidebar. */
class SearchScreenTest : ForumTest() {
    /**
     * The fragment the activity shows now; comparing it with == checks that the very same
     * SearchFragment instance came back.
     */
    private val BindActivity.shown get() = currentFragment()

    private fun searchTab(): Pair<MainActivity, SearchFragment> {
        val activity = launch()
        activity.findViewById<View>(R.id.action_search).performClick()
        settle { activity.shown is SearchFragment }
        return activity to activity.shown as SearchFragment
    }

    private fun SearchFragment.view(id: Int): View = requireView().findViewById(id)
    /**
     * The three filter buttons show their default names (Subreddit, User, Domain) until a value is
     * set, and then the value itself, with a user shown as u/name.
     */
    private fun SearchFragment.labels() = listOf(V.id.btnTuneSubreddit, V.id.btnTuneUser, V.id.btnTuneDomain).map { (view(it) as TextView).text.toString() }

    private fun SearchFragment.tune(button: Int, value: String) {
        view(button).performClick()
        // Waits for the dialog's view and not just the fragment, because the input and the submit
        // button are looked up in it next.
        settle { childFragmentManager.findFragmentByTag("SearchTuneDialog")?.view != null }
        val dialog = childFragmentManager.findFragmentByTag("SearchTuneDialog") as SearchTuneDialog
        dialog.requireView().findViewById<EditText>(V.id.input).setText(value)
        dialog.requireView().findViewById<View>(V.id.buttonSubmit).performClick()
        settle { childFragmentManager.findFragmentByTag("SearchTuneDialog") == null }
    }

    private fun SearchFragment.search(query: String) {
        (view(V.id.searchInput) as EditText).setText(query)
        view(V.id.btnSearch).performClick()
    }

    @Test
    fun searchWithSubredditAuthorAndDomainFilters() {
        val (activity, search) = searchTab()
        search.tune(V.id.btnTuneSubreddit, "kotlin")
        search.tune(V.id.btnTuneUser, "bob")
        search.tune(V.id.btnTuneDomain, "kotlinlang.org")
        assertEquals(listOf("kotlin", "u/bob", "kotlinlang.org"), search.labels())

        search.search("release")
        assertEquals(listOf("p8@r/kotlin"), activity.results())

        // Back shows the form again with the filters that the next search uses
        activity.onBackPressed()
        settle { activity.shown == search && search.view != null }
        assertEquals(listOf("kotlin", "u/bob", "kotlinlang.org"), search.labels())
    }

    @Test
    fun aSetFilterIsClearedByItsButton() {
        val (_, search) = searchTab()
        search.tune(V.id.btnTuneUser, "bob")
        // Tapping a button whose filter is already set clears that filter instead of opening the
        // dialog, so all labels return to their defaults and no SearchTuneDialog is added.
        search.view(V.id.btnTuneUser).performClick()
        assertEquals(listOf("Subreddit", "User", "Domain"), search.labels())
        assertEquals(null, search.childFragmentManager.findFragmentByTag("SearchTuneDialog"))
    }

    @Test
    fun hostBoxesSetTheDomainAndExcludeEachOther() {
        val (activity, search) = searchTab()
        val image = search.view(V.id.cbHostReddit) as CheckBox
        val video = search.view(V.id.cbHosteRedditVideo) as CheckBox
        image.performClick()
        assertEquals("i.redd.it", search.labels()[2])
        // Checking the video box unchecks the image box and replaces the domain filter, so the two
        // boxes are never checked together.
        video.performClick()
        assertEquals(listOf(false, true, "v.redd.it"), listOf(image.isChecked, video.isChecked, search.labels()[2]))

        search.search("a")
        assertEquals(listOf("p4@r/videos"), activity.results())
        activity.onBackPressed()
        settle { activity.shown == search && search.view != null }
        (search.view(V.id.cbHosteRedditVideo) as CheckBox).performClick()
        assertEquals("Domain", search.labels()[2])
    }

    @Test
    fun theSearchTabStillSearchesAfterAnotherTab() {
        val (activity, search) = searchTab()
        // Switching to home and back must return the same SearchFragment instance, still able to
        // run a search.
        activity.findViewById<View>(R.id.action_home).performClick()
        settle { activity.shown is PostsFragment }
        activity.findViewById<View>(R.id.action_search).performClick()
        settle { activity.shown == search && search.view != null }
        search.search("coroutines")
        assertEquals(listOf("p7@r/kotlin"), activity.results())
    }

    @Test
    fun emptyQueryWithoutFiltersIsRefused() {
        val (activity, search) = searchTab()
        // With no query and no filter there is nothing to search, so a toast is expected and the
        // form must stay the shown fragment.
        search.search("")
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.error_invalid_search_query), ShadowToast.getTextOfLatestToast())
        assertEquals(search, activity.shown)
    }

    @Test
    fun recentSearchesNewestFirstAndRunAgain() {
        val (activity, search) = searchTab()
        // Each query is searched, checked and backed out of, so the recent list ends up holding
        // both, newest on top.
        for ((query, found) in listOf("coroutines" to "p7@r/kotlin", "gson" to "p13@r/kotlin")) {
            search.search(query)
            assertEquals(listOf(found), activity.results())
            activity.onBackPressed()
            settle { activity.shown is SearchFragment }
        }

        val recent = search.view(V.id.rvResults) as RecyclerView
        settle { recent.childCount == 2 }
        assertEquals(listOf("gson", "coroutines"), (0..1).map { recent.getChildAt(it).findViewById<TextView>(V.id.textView).text.toString() })
        // Row 1 holds the older query, coroutines, and tapping it runs that search again with the
        // same single result.
        recent.getChildAt(1).performClick()
        assertEquals(listOf("p7@r/kotlin"), activity.results())
    }

    @Test
    fun searchWithinASubredditFromItsSidebar() {
        val manager = manager(SubredditManagerType.POPULAR)
        // The manager's first page, tagged f0, needs more than one row before the kotlin entry is
        // looked up by its adapter position.
        settle { (manager.supportFragmentManager.findFragmentByTag("f0") as? AbsManageFragment)?.view?.findViewById<RecyclerView>(V.id.recyclerView)?.childCount ?: 0 > 1 }
        val rows = manager.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<RecyclerView>(V.id.recyclerView)
        rows.findViewHolderForAdapterPosition((rows.adapter as SubredditsAdapter).items.indexOfFirst { it.displayName == "kotlin" })!!
            .itemView.findViewById<View>(V.id.container).performClick()
        // Tapping the kotlin row shows that subreddit's feed in the manager's own container, so
        // every result there comes from r/kotlin.
        assertTrue(manager.results(V.id.subredditFragmentContainer).all { it.endsWith("@r/kotlin") })

        val feed = manager.supportFragmentManager.findFragmentById(V.id.subredditFragmentContainer)!!.requireView().findViewById<RecyclerView>(V.id.recyclerView)
        // Waits until the feed's first row is bound and holds the view that is tapped next.
        settle { feed.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(V.id.M) != null }
        feed.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(V.id.M).performClick()
        val activity = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(manager).nextStartedActivity).setup().get()
        settle { (activity.shown as? SearchFragment)?.view != null }
        val search = activity.shown as SearchFragment
        assertEquals("kotlin", search.labels()[0])

        search.search("o")
        val found = activity.results()
        assertTrue(found.size > 1 && found.all { it.endsWith("@r/kotlin") })
        // No GET /search? request reaches the server, yet every result still comes from r/kotlin.
        assertFalse(server.requests().any { it.startsWith("GET /search?") })

        // Back returns to the form, and from the form leaves the screen.
        activity.onBackPressed()
        settle { activity.shown == search }
        activity.onBackPressed()
        // The always-true wait lets the second Back take effect before isFinishing is read.
        settle { true }
        assertTrue(activity.isFinishing)
    }
}
