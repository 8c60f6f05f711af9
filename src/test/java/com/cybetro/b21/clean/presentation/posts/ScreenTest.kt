package com.cybetro.b21.clean.presentation.posts

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.presentation.main.MainActivity
import com.cybetro.reddit.enhanced.R
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The screens as a user sees them: MainActivity through App and the component, its feed, menus and dialogs. */
abstract class ScreenTest : ForumTest() {
    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main ->
        settle { main.shown(R.id.titleView).isNotEmpty() }
    }

    /** The feed of the fragment shown in the activity. */
    val MainActivity.feed: RecyclerView get() = currentFragment()!!.requireView().findViewById(R.id.recyclerView)
    val MainActivity.posts: PostsFragment get() = currentFragment() as PostsFragment

    /** Texts of the shown views with that id, in screen order. */
    fun MainActivity.shown(id: Int): List<String> = window.decorView.shown(id)

    fun View.shown(id: Int, out: MutableList<String> = mutableListOf()): List<String> {
        if (this is TextView && id == this.id && isShown) out += text.toString()
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).shown(id, out)
        return out
    }

    fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    /** Taps the span of a link text (subtitle: 0 = subreddit, 1 = author). */
    fun TextView.clickSpan(index: Int) = (text as Spanned).getSpans(0, text.length, ClickableSpan::class.java)[index].onClick(this)

    /** Picks the item with that title from the popup menu shown last. */
    fun pickFromMenu(title: String) {
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.isVisible && it.title == title }
        menu.performIdentifierAction(item.itemId, 0)
    }

    /** Title and message of the dialog shown last. */
    fun lastDialog(): String = (ShadowDialog.getLatestDialog() as AlertDialog).let { dialog ->
        listOf(R.id.alertTitle, android.R.id.message).joinToString(": ") { dialog.findViewById<TextView>(it)!!.text.toString() }
    }

    /** Runs the app until the server has answered this many more requests and the screen has caught up. */
    fun settleRequests(before: Int, more: Int = 1) {
        settle { server.requests().size >= before + more }
        Thread.sleep(200)
        settle { true }
    }
}
