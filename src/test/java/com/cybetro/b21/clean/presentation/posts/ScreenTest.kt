/*
 * Gives feed tests a user-level vocabulary over MainActivity. Extension properties look up the
 * current fragment's RecyclerView and its PostsAdapter items on each access, so after navigation
 * they read the fragment now shown. The subreddit dropdown is private, so it is reached by
 * reflection into PostsFragment's subredditsPopup and then that object's popupWindow field. shown
 * walks the view tree depth-first and collects the texts of visible TextViews with a given id;
 * most assertions compare these lists.
 */
package com.cybetro.b21.clean.presentation.posts

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.presentation.main.MainActivity
import com.cybetro.reddit.enhanced.R
import com.cybetro.b21.models.reddit.Post
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

/** The screens as a user sees them: MainActivity through App and the component, its feed, menus and dialogs. */
abstract class ScreenTest : ForumTest() {
    /** The feed of the fragment shown in the activity. */
    val MainActivity.feed: RecyclerView get() = currentFragment()!!.requireView().findViewById(R.id.recyclerView)
    /**
     * Casts the current fragment, so it throws ClassCastException when another screen's fragment
     * is shown.
     */
    val MainActivity.posts: PostsFragment get() = currentFragment() as PostsFragment

    /** The feed's rows: posts, header rows and ad markers. */
    val MainActivity.rows: List<Any> get() = (feed.adapter as PostsAdapter).items

    val MainActivity.titles: List<String> get() = rows.filterIsInstance<Post>().map { it.title }

    /** Scrolls the feed to the post with that title and gives its row. */
    fun MainActivity.row(title: String): View {
        // The row is scrolled into view before the wait, because RecyclerView creates holders only
        // for laid-out positions, and the lookup stays null until then.
        val position = rows.indexOfFirst { it is Post && it.title == title }
        feed.scrollToPosition(position)
        settle { feed.findViewHolderForAdapterPosition(position) != null }
        return feed.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens the subreddit dropdown and gives its list. */
    fun MainActivity.dropdown(): ListView {
        click(R.id.subredditTextView)
        // Both field names are private members, read by reflection because the tests have no other
        // access to the popup.
        val popup = PostsFragment::class.java.getDeclaredField("subredditsPopup").apply { isAccessible = true }.get(posts)!!
        val window = popup.javaClass.getDeclaredField("popupWindow").apply { isAccessible = true }.get(popup) as ListPopupWindow
        // listView stays null until the popup is shown, so the wait also needs at least one child
        // row.
        settle { window.listView?.childCount ?: 0 > 0 }
        return window.listView!!
    }

    /** The dropdown's row of that name. */
    fun ListView.row(name: String): View = (0 until childCount).map { getChildAt(it) }.first { name in it.shown(R.id.vName) }

    /** Lets the main thread's delayed work of the next [millis] run. */
    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Texts of the shown views with that id, in screen order. */
    fun MainActivity.shown(id: Int): List<String> = window.decorView.shown(id)

    /**
     * A view that is not VISIBLE hides its whole subtree. Children are visited in index order,
     * which gives screen order, and every match is appended to the same out list.
     */
    fun View.shown(id: Int, out: MutableList<String> = mutableListOf()): List<String> {
        if (visibility != View.VISIBLE) return out
        if (this is TextView && id == this.id) out += text.toString()
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).shown(id, out)
        return out
    }

    fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    /** Picks the item with that title from the popup menu shown last. */
    fun pickFromMenu(title: String) {
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // Only visible items are considered. The first one with that title is picked, and the call
        // throws NoSuchElementException if there is none.
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.isVisible && it.title == title }
        // performIdentifierAction runs the menu's normal item handling, as a tap would.
        menu.performIdentifierAction(item.itemId, 0)
    }

    /** Title and message of the dialog shown last. */
    fun lastDialog(): String = (ShadowDialog.getLatestDialog() as AlertDialog).let { dialog ->
        listOf(R.id.alertTitle, android.R.id.message).joinToString(": ") { dialog.findViewById<TextView>(it)!!.text.toString() }
    }

}
