/*
 * Opens the inbox from the main screen's messages tab and checks each box's contents, opening a
 * message's context, paging and refreshing. openInbox() returns the main activity with the inbox
 * fragment once that fragment has a view. box() selects a tab and waits until its page, tagged by
 * position, has bound its first row and stopped refreshing. names reads the message names straight
 * from the list's adapter, so the checks do not depend on which rows are on screen.
 */
package com.cybetro.b21.clean.presentation.messages

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.presentation.link_dispatcher.LinkDispatcherActivity
import com.cybetro.b21.clean.presentation.main.MainActivity
import com.cybetro.b21.clean.presentation.profile_dialog.dialogAfter
import com.cybetro.b21.network.responses.Message
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InboxTest : ForumTest() {
    private fun openInbox(): Pair<MainActivity, InboxFragment> {
        val main = launch()
        main.findViewById<View>(R.id.action_messages).performClick()
        lateinit var inbox: InboxFragment
        // The fragment is captured inside the wait, so the returned instance is the one the
        // condition found.
        settle { (main.currentFragment() as? InboxFragment)?.also { inbox = it }?.view != null }
        return main to inbox
    }

    /** Selects the box and waits until its list has loaded and its rows are bound. */
    private fun InboxFragment.box(position: Int): RecyclerView {
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
        lateinit var list: RecyclerView
        settle {
            val page = childFragmentManager.findFragmentByTag("f$position")?.view
            // A bound first row is not enough on its own; the wait also needs the refresh spinner
            // off, so that the load has ended.
            page?.findViewById<RecyclerView>(R.id.recyclerView)?.also { list = it }?.findViewHolderForAdapterPosition(0) != null &&
                !page!!.findViewById<SwipeRefreshLayout>(R.id.swipeContent).isRefreshing
        }
        return list
    }

    @Suppress("UNCHECKED_CAST")
    private val RecyclerView.names get() = (adapter as CoreBindAdapter<Message>).items.map { it.name }

    @Test
    fun eachBoxListsItsMessagesAndAMessageOpensItsContext() {
        signIn("alice")
        val (main, inbox) = openInbox()
        val tabs = inbox.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Every tab is visited in order, and its title is paired with its loaded list.
        val boxes = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() to inbox.box(it) }
        settle { true }
        assertEquals(listOf(
            "All" to listOf("t4_m1", "t1_c4", "t1_c3", "t1_c1", "t4_m2"), "Unread" to listOf("t4_m1", "t1_c4", "t1_c3"),
            "Messages" to listOf("t4_m1", "t4_m2"), "Sent" to listOf("t4_m6"), "Comment replies" to listOf("t1_c3"),
            "Post replies" to listOf("t1_c1"), "Mentions" to listOf("t1_c4")
        ), boxes.map { (title, list) -> title to list.names })

        // Tab 4 is the comment replies box. Its first message's open link starts a view intent for
        // the comment in context, which must resolve to the app's own link dispatcher.
        inbox.box(4).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.txtOpen).performClick()
        val context = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, context.action)
        assertEquals("https://reddit.com/r/kotlin/comments/p7/coroutines_or_threads_for_a_small_server/c3/?context=3", context.dataString)
        assertEquals(LinkDispatcherActivity::class.java.name, main.packageManager.resolveActivity(context, 0)!!.activityInfo.name)
    }

    @Test
    fun theNextPageIsAppendedOnceAndARefreshStartsOver() {
        signIn("bob")
        // Thirty replies from another account plus the one post reply already in the data make 31
        // post replies, more than one page.
        repeat(30) { app.commentsUseCase.reply("t3_p7", "Reply $it", 0) }
        signIn("alice")
        val (_, inbox) = openInbox()

        val list = inbox.box(5)
        // The first page holds 25 messages; scrolling to the last row loads the next page,
        // bringing the total to 31.
        assertEquals(25, list.names.size)
        list.scrollToPosition(24)
        settle { list.names.size == 31 }
        list.scrollToPosition(30)
        settle { list.findViewHolderForAdapterPosition(30) != null }
        // distinct() proves the second page was appended once, even though the last row was
        // reached again.
        assertEquals(31, list.names.distinct().size)

        val refresh = list.parent as SwipeRefreshLayout
        // The refresh listener is read from SwipeRefreshLayout's private field, so a refresh can
        // be triggered without a touch gesture.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        pull.onRefresh()
        settle { !refresh.isRefreshing && list.names.size == 25 }
        // A refresh drops the appended page and shows the first 25 post replies in the server's
        // order, each named kind_id.
        assertEquals(server.messages("alice").filter { it.type == "post_reply" }.take(25).map { "${it.kind}_${it.id}" }, list.names)

        // A box that cannot be loaded says so, stops its spinner and keeps what it showed.
        server.shutdown()
        // With the server shut down the refresh fails; dialogAfter runs the refresh and expects a
        // dialog to be shown.
        dialogAfter { pull.onRefresh() }
        assertFalse(refresh.isRefreshing)
        assertEquals(25, list.names.size)
    }
}
