package com.cybetro.b21.clean.presentation.subreddit_manager

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.presentation.main.MainActivity
import com.cybetro.b21.clean.presentation.main.TabType
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AbsManageFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.cybetro.b21.R as V

/** Jobs 24-29: the subreddit manager's tabs, search, rows and their actions. */
class SubredditManagerTest : ForumTest() {
    private fun manager(type: SubredditManagerType): SubredditManagerActivity {
        SubredditManagerActivity.start(RuntimeEnvironment.getApplication(), type)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(SubredditManagerActivity::class.java, intent).setup().get()
    }

    private fun SubredditManagerActivity.tab(position: Int): AbsManageFragment {
        findViewById<TabLayout>(V.id.tabs).getTabAt(position)!!.select()
        settle { (supportFragmentManager.findFragmentByTag("f$position") as? AbsManageFragment)?.view != null }
        return supportFragmentManager.findFragmentByTag("f$position") as AbsManageFragment
    }

    private val AbsManageFragment.list get() = requireView().findViewById<RecyclerView>(V.id.recyclerView)
    private fun AbsManageFragment.names(): List<String> {
        settle { list.adapter!!.itemCount > 0 }
        return (list.adapter as SubredditsAdapter).items.map { it.displayName }
    }

    private fun SubredditManagerActivity.tabTitles(): List<String> = findViewById<TabLayout>(V.id.tabs).let { tabs ->
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun tabsListTheForumsSubredditsSignedIn() {
        signIn()
        TabType.values().forEach { it.fragment = it.fragment?.javaClass?.newInstance() }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settle { false == true || server.requests().any { it.contains("multi/mine") } }
        val activity = manager(SubredditManagerType.MINE)
        settle { activity.tabTitles().size == 5 }
        println("DBG " + activity.tabTitles())
        for (i in listOf(0, 1, 3, 4)) println("DBG $i " + activity.tab(i).names())
    }

    @Test
    fun tabsListTheForumsSubredditsSignedOut() {
        val activity = manager(SubredditManagerType.POPULAR)
        settle { activity.tabTitles().size == 2 }
        println("DBG " + activity.tabTitles())
        println("DBG 0 " + activity.tab(0).names())
    }

    private fun AbsManageFragment.row(name: String): android.view.View {
        names()
        val position = (list.adapter as SubredditsAdapter).items.indexOfFirst { it.displayName == name }
        list.scrollToPosition(position)
        settle { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the item titled [title] in the menu that popped up last. */
    private fun chooseFromMenu(title: String) {
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        fun find(v: android.view.View): android.widget.ListView? = v as? android.widget.ListView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val menu = find(window.contentView)!!
        val position = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as android.view.MenuItem).title == title }
        menu.performItemClick(null, position, 0)
    }

    private fun SubredditManagerActivity.searchTab(query: String): AbsManageFragment {
        findViewById<android.view.View>(V.id.btnSearch).performClick()
        val search = tab(2.coerceAtMost(tabTitles().size - 1).let { tabTitles().indexOf("Search") })
        findViewById<android.widget.EditText>(V.id.queryEt).setText(query)
        findViewById<android.view.View>(V.id.btnSubmit).performClick()
        return search
    }

    @Test
    fun searchSubredditsByName() {
        val activity = manager(SubredditManagerType.POPULAR)
        settle { activity.tabTitles().size == 2 }
        val search = activity.searchTab("ko")
        try { settle(1000) { false } } catch (e: AssertionError) {}
        println("DBG short " + server.requests())
        activity.findViewById<android.widget.EditText>(V.id.queryEt).setText("kotlin")
        activity.findViewById<android.view.View>(V.id.btnSubmit).performClick()
        println("DBG names " + search.names())
    }

    @Test
    fun aRowOpensItsSubredditsFeedAndItsSidebarSearchesWithinIt() {
        val activity = manager(SubredditManagerType.POPULAR)
        settle { activity.tabTitles().size == 2 }
        activity.tab(0).row("kotlin").findViewById<android.view.View>(V.id.container).performClick()
        settle { activity.supportFragmentManager.findFragmentById(V.id.subredditFragmentContainer)?.view != null }
        val posts = activity.supportFragmentManager.findFragmentById(V.id.subredditFragmentContainer)!!
        val list = posts.requireView().findViewById<RecyclerView>(V.id.recyclerView)
        settle { ((list.adapter as com.cybetro.b21.utils.views.adapters.CoreBindAdapter<*>).items).any { it is com.cybetro.b21.models.reddit.Post } }
        println("DBG feed " + (list.adapter as com.cybetro.b21.utils.views.adapters.CoreBindAdapter<*>).items.map { (it as? com.cybetro.b21.models.reddit.Post)?.subreddit ?: it?.javaClass?.simpleName })
    }

    @Test
    fun joinLeaveAndFavouriteFromARow() {
        signIn()
        val activity = manager(SubredditManagerType.POPULAR)
        settle { activity.tabTitles().size == 5 }
        val popular = activity.tab(3)
        popular.row("afterdark").findViewById<android.view.View>(V.id.buttonActions).performClick()
        chooseFromMenu("Join")
        settle { "afterdark" in server.subscriptions("alice") }
        try { settle(1000) { false } } catch (e: AssertionError) {}
        println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + server.subscriptions("alice"))
        popular.row("afterdark").findViewById<android.view.View>(V.id.buttonActions).performClick()
        chooseFromMenu("Leave")
        try { settle(1000) { false } } catch (e: AssertionError) {}
        println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + server.subscriptions("alice"))
        popular.row("kotlin").findViewById<android.view.View>(V.id.buttonActions).performClick()
        chooseFromMenu("Favorite")
        try { settle(1000) { false } } catch (e: AssertionError) {}
        println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + server.favorites("alice"))
        popular.row("pics").findViewById<android.view.View>(V.id.buttonActions).performClick()
        println("DBG menu " + (0 until 3).map { i -> shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { it.toString() } })
        chooseFromMenu("Unfavorite")
        try { settle(1000) { false } } catch (e: AssertionError) {}
        println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + server.favorites("alice"))
    }

    @Test
    fun addToCustomFeeds() {
        signIn()
        val activity = manager(SubredditManagerType.POPULAR)
        settle { activity.tabTitles().size == 5 }
        activity.tab(3).row("videos").findViewById<android.view.View>(V.id.buttonActions).performClick()
        chooseFromMenu("Add to custom feed")
        settle { (activity.supportFragmentManager.findFragmentByTag("AddToCustomFragment") as? androidx.fragment.app.DialogFragment)?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("AddToCustomFragment") as androidx.fragment.app.DialogFragment
        val feeds = dialog.requireView().findViewById<RecyclerView>(V.id.recyclerView)
        settle { feeds.adapter!!.itemCount == 2 && feeds.childCount == 2 }
        val mix = feeds.getChildAt(0)
        println("DBG row " + mix.findViewById<TextView>(V.id.tvTitle).text + " " + mix.findViewById<android.widget.CheckBox>(V.id.checkInCustomFeed).isChecked)
        mix.findViewById<android.view.View>(V.id.layCheckInCustomFeed).performClick()
        println("DBG row " + mix.findViewById<android.widget.CheckBox>(V.id.checkInCustomFeed).isChecked)
        val create = feeds.getChildAt(1)
        create.findViewById<android.view.View>(V.id.buttonCreateNew).performClick()
        create.findViewById<android.widget.EditText>(V.id.input).setText("Evening reads")
        create.findViewById<android.view.View>(V.id.buttonSubmit).performClick()
        settle { feeds.adapter!!.itemCount == 3 && feeds.childCount == 3 }
        val created = feeds.getChildAt(1)
        println("DBG row " + created.findViewById<TextView>(V.id.tvTitle).text + " " + created.findViewById<android.widget.CheckBox>(V.id.checkInCustomFeed).isChecked)
        (dialog.requireView() as android.view.ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) }.first { it.id == V.id.buttonSubmit } }.performClick()
        try { settle(2000) { false } } catch (e: AssertionError) {}
        println("DBG saved " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + server.multis("alice").map { it.name + ":" + it.displayName + ":" + it.subreddits } + " " + server.requests().filter { "multi" in it })
    }

    @Test
    fun sidebarSearch() {
        val activity = manager(SubredditManagerType.POPULAR)
        settle { activity.tabTitles().size == 2 }
        activity.tab(0).row("kotlin").findViewById<android.view.View>(V.id.container).performClick()
        settle { activity.supportFragmentManager.findFragmentById(V.id.subredditFragmentContainer)?.view != null }
        val posts = activity.supportFragmentManager.findFragmentById(V.id.subredditFragmentContainer)!!
        val list = posts.requireView().findViewById<RecyclerView>(V.id.recyclerView)
        settle { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<android.view.View>(V.id.M) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(V.id.M).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        println("DBG intent " + intent + " " + intent.extras?.keySet()?.map { it + "=" + intent.extras?.get(it) })
        val search = Robolectric.buildActivity(com.cybetro.b21.clean.presentation.search.SearchActivity::class.java, intent).setup().get()
        settle { false == true || search.supportFragmentManager.findFragmentById(com.cybetro.reddit.enhanced.R.id.fragmentContainer)?.view != null }
        val form = search.supportFragmentManager.findFragmentById(com.cybetro.reddit.enhanced.R.id.fragmentContainer)!!
        println("DBG form " + form.requireView().findViewById<TextView>(V.id.btnTuneSubreddit).text)
        form.requireView().findViewById<android.widget.EditText>(V.id.searchInput).setText("o")
        form.requireView().findViewById<android.view.View>(V.id.btnSearch).performClick()
        try { settle(2000) { false } } catch (e: AssertionError) {}
        println("DBG shown " + search.supportFragmentManager.fragments + " " + server.requests())
    }
}
