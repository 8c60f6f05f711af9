package com.cybetro.b21.clean.presentation.search

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.b21.Const
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.presentation.main.MainActivity
import com.cybetro.b21.clean.presentation.main.TabType
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import com.cybetro.b21.R as V

/** Jobs 21-23: post search with filters, recent searches, search within a subreddit. */
class SearchScreenTest : ForumTest() {
    private val FragmentActivity.shown get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun FragmentActivity.results(): List<String> {
        fun posts() = ((shown as? PostsFragment)?.view?.findViewById<RecyclerView>(V.id.recyclerView)?.adapter as? CoreBindAdapter<*>)
            ?.items.orEmpty().filterIsInstance<Post>()
        settle { posts().isNotEmpty() }
        return posts().map { it.id }
    }

    private fun searchTab(): Pair<MainActivity, SearchFragment> {
        // The tabs' fragments live as long as the process; each test starts as a new process would.
        TabType.values().forEach { it.fragment = it.fragment?.javaClass?.newInstance() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.action_search).performClick()
        settle { activity.shown is SearchFragment }
        return activity to activity.shown as SearchFragment
    }

    private fun SearchFragment.tune(button: Int, value: String) {
        requireView().findViewById<View>(button).performClick()
        settle { childFragmentManager.findFragmentByTag("SearchTuneDialog")?.view != null }
        val dialog = childFragmentManager.findFragmentByTag("SearchTuneDialog") as SearchTuneDialog
        dialog.requireView().findViewById<EditText>(V.id.input).setText(value)
        dialog.requireView().findViewById<View>(V.id.buttonSubmit).performClick()
        settle { childFragmentManager.findFragmentByTag("SearchTuneDialog") == null }
    }

    private fun SearchFragment.search(query: String) {
        requireView().findViewById<EditText>(V.id.searchInput).setText(query)
        requireView().findViewById<View>(V.id.btnSearch).performClick()
    }

    @Test
    fun searchWithSubredditAuthorAndDomainFilters() {
        val (activity, search) = searchTab()
        search.tune(V.id.btnTuneSubreddit, "kotlin")
        search.tune(V.id.btnTuneUser, "bob")
        search.tune(V.id.btnTuneDomain, "kotlinlang.org")
        assertEquals(listOf("kotlin", "u/bob", "kotlinlang.org"),
            listOf(V.id.btnTuneSubreddit, V.id.btnTuneUser, V.id.btnTuneDomain).map { search.requireView().findViewById<TextView>(it).text.toString() })

        search.search("release")
        assertEquals(listOf("p8"), activity.results())
    }

    @Test
    fun emptyQueryWithoutFiltersIsRefused() {
        val (activity, search) = searchTab()
        search.search("")
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.error_invalid_search_query), ShadowToast.getTextOfLatestToast())
        assertEquals(search, activity.shown)
    }

    @Test
    fun recentSearchesNewestFirstAndRunAgain() {
        val (activity, search) = searchTab()
        search.search("coroutines")
        assertEquals(listOf("p7"), activity.results())
        activity.onBackPressed()
        settle { activity.shown is SearchFragment }
        search.search("gson")
        assertEquals(listOf("p13"), activity.results())
        activity.onBackPressed()
        settle { activity.shown is SearchFragment }

        val recent = search.requireView().findViewById<RecyclerView>(V.id.rvResults)
        settle { recent.adapter!!.itemCount == 2 && recent.childCount == 2 }
        assertEquals(listOf("gson", "coroutines"), (0..1).map { recent.getChildAt(it).findViewById<TextView>(V.id.textView).text.toString() })
        recent.getChildAt(1).performClick()
        assertEquals(listOf("p7"), activity.results())
    }
}
