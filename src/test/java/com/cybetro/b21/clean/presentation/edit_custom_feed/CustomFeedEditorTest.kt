/*
 * Exercises the custom feed editor end to end. The subreddit manager on its custom tab starts the
 * editor, and the test builds the started activity itself. It then fills the form page and the
 * subreddits page and checks the result on the server. customTab() signs in and waits for the
 * tab's single existing feed, editor() turns the manager's last started intent into a live
 * CustomFeedActivity, and page() waits until a pager fragment has a view. addSubreddit() searches
 * from the editor and taps a result, and confirm() presses the positive button of the latest
 * dialog.
 */
package com.cybetro.b21.clean.presentation.edit_custom_feed

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.presentation.edit_custom_feed.fragments.CustomFeedFormFragment
import com.cybetro.b21.clean.presentation.edit_custom_feed.fragments.CustomFeedSubredditsFragment
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerActivity
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditsAdapter
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AbsManageFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.cybetro.reddit.enhanced.R
import com.cybetro.b21.R as V

/** The custom feed editor, opened from the manager's custom feeds tab. */
class CustomFeedEditorTest : ForumTest() {
    /** The manager on its custom feeds tab, signed in as alice. */
    private fun customTab(): Pair<SubredditManagerActivity, AbsManageFragment> {
        signIn()
        val activity = manager(SubredditManagerType.CUSTOM)
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so "f1" is
        // the manager's second page. The wait ends once that page's list shows the one feed the
        // account starts with.
        settle { (activity.supportFragmentManager.findFragmentByTag("f1") as? AbsManageFragment)?.view?.findViewById<RecyclerView>(V.id.recyclerView)?.childCount == 1 }
        return activity to activity.supportFragmentManager.findFragmentByTag("f1") as AbsManageFragment
    }

    private fun editor(from: Activity): CustomFeedActivity =
        Robolectric.buildActivity(CustomFeedActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

    private inline fun <reified T : Fragment> CustomFeedActivity.page(): T {
        // A fragment can sit in the manager before its view exists, so the wait also requires a
        // view; the first fragment of type T is then returned.
        settle { supportFragmentManager.fragments.any { it is T && it.view != null } }
        return supportFragmentManager.fragments.first { it is T } as T
    }

    /** Searches subreddits from the editor and adds [name] from the results; gives the names offered. */
    private fun CustomFeedActivity.addSubreddit(query: String, name: String): List<String> {
        // On the subreddits page, the create button opens the subreddit search, whose query is
        // then typed and submitted.
        findViewById<View>(V.id.buttonCreate).performClick()
        findViewById<EditText>(V.id.searchInput).setText(query)
        findViewById<View>(V.id.buttonStartSearch).performClick()
        val results = findViewById<RecyclerView>(V.id.searchRecyclerView)
        val offered = { (results.adapter as SubredditsAdapter).items.map { it.displayName } }
        // Results arrive later, and the wait is on the wanted name, so a partial list does not end
        // it. Once results are in, the search button must be enabled again.
        settle { name in offered() }
        assertTrue(findViewById<View>(V.id.buttonStartSearch).isEnabled)
        val position = offered().indexOf(name)
        // RecyclerView binds only rows near the screen, so the row is scrolled into view and its
        // view holder is awaited before the click.
        results.scrollToPosition(position)
        settle { results.findViewHolderForAdapterPosition(position) != null }
        results.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(V.id.container).performClick()
        // Gives back the names offered, which the edit test uses to show that subreddits already
        // in the feed are left out.
        return offered()
    }

    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    @Test
    fun createAFeedWithNameDescriptionVisibilityAndSubreddits() {
        val (manager, custom) = customTab()
        custom.requireView().findViewById<View>(V.id.buttonCreate).performClick()
        val activity = editor(manager)
        assertEquals("Create custom feed", activity.findViewById<TextView>(V.id.titleView).text.toString())
        // A new feed has nothing to delete, so the delete button stays hidden.
        assertFalse(activity.findViewById<View>(V.id.buttonDelete).isShown)

        val form = activity.page<CustomFeedFormFragment>()
        form.requireView().findViewById<EditText>(V.id.nameInput).setText("Evening reads")
        form.requireView().findViewById<EditText>(V.id.descriptionInput).setText("Slow reads.")
        form.requireView().findViewById<View>(V.id.radioVisPublic).performClick()
        // The add button belongs to the subreddits page and is hidden while the form page is
        // selected; selecting tab 1 shows it.
        assertFalse(activity.findViewById<View>(V.id.buttonCreate).isShown)
        activity.findViewById<TabLayout>(V.id.tabLayout).getTabAt(1)!!.select()
        settle { activity.findViewById<View>(V.id.buttonCreate).isShown }
        activity.addSubreddit("videos", "videos")
        // The query "pictures" offers "pics", so the search matches on more than the display name.
        activity.addSubreddit("pictures", "pics")
        activity.findViewById<View>(V.id.buttonSubmit).performClick()
        settle { activity.isFinishing }
        assertEquals("Custom feed saved", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The server name is derived from the display name: "Evening reads" becomes
        // "evening_reads", lowercased with the space turned into an underscore. The subreddits
        // keep the order in which they were added.
        val feed = server.multi("alice", "evening_reads")!!
        assertEquals(listOf("Evening reads", "Slow reads.", "public", listOf("videos", "pics")),
            listOf(feed.displayName, feed.description, feed.visibility, feed.subreddits))
    }

    @Test
    fun anEmptyNameIsRefused() {
        val (manager, custom) = customTab()
        custom.requireView().findViewById<View>(V.id.buttonCreate).performClick()
        val activity = editor(manager)
        val form = activity.page<CustomFeedFormFragment>()
        form.requireView().findViewById<EditText>(V.id.nameInput).setText("ab")
        activity.findViewById<View>(V.id.buttonSubmit).performClick()
        val name = form.requireView().findViewById<TextInputLayout>(V.id.nameInputLayout)
        settle { name.error != null }
        assertEquals(activity.getString(R.string.error_invalid_custom_name), name.error.toString())
        // Any dialog still showing is closed through its positive button, and settle { true } lets
        // queued work run. The editor must then still be open with the typed name kept, and the
        // server's feeds must be unchanged.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        settle { true }
        assertFalse(activity.isFinishing)
        assertEquals("ab", form.requireView().findViewById<EditText>(V.id.nameInput).text.toString())
        assertEquals(listOf("mix"), server.multis("alice").map { it.name })
    }

    @Test
    fun renameDescribeHideRemoveASubredditThenDelete() {
        val (manager, custom) = customTab()
        custom.requireView().findViewById<RecyclerView>(V.id.recyclerView).getChildAt(0).findViewById<View>(V.id.buttonEdit).performClick()
        // The manager started the editor for a result; the request is kept so its result can be
        // delivered back later.
        val request = shadowOf(manager).peekNextStartedActivityForResult()
        var activity = editor(manager)
        // In edit mode the title carries the feed's display name.
        assertEquals("Edit Pictures and code", activity.findViewById<TextView>(V.id.titleView).text.toString())

        // The subreddits page comes first: kotlin, pics.
        val list = activity.page<CustomFeedSubredditsFragment>().requireView().findViewById<RecyclerView>(V.id.recyclerView)
        settle { list.childCount == 2 }
        assertTrue(activity.findViewById<View>(V.id.buttonCreate).isShown)
        // Removing asks for confirmation. The first row, kotlin, goes, leaving pics.
        list.getChildAt(0).findViewById<View>(V.id.buttonRemove).performClick()
        confirm()
        settle { list.childCount == 1 }
        // A subreddit already in the feed is not offered again.
        assertEquals(listOf("videos", "kotlin", "afterdark"), activity.addSubreddit("o", "kotlin"))
        val form = activity.page<CustomFeedFormFragment>()
        form.requireView().findViewById<EditText>(V.id.nameInput).setText("Evening mix")
        form.requireView().findViewById<EditText>(V.id.descriptionInput).setText("Slow reads.")
        form.requireView().findViewById<View>(V.id.radioVisHidden).performClick()
        activity.findViewById<View>(V.id.buttonSubmit).performClick()
        settle { activity.isFinishing }
        // Renaming changes the server name too: "Evening mix" becomes "evening_mix". Since the
        // account holds only that feed, the feed under the old name is gone.
        assertEquals(listOf(listOf("evening_mix", "Evening mix", "Slow reads.", "hidden", listOf("pics", "kotlin"))),
            server.multis("alice").map { listOf(it.name, it.displayName, it.description, it.visibility, it.subreddits) })

        // Back in the manager, the list is loaded again; the renamed feed is deleted from its editor.
        shadowOf(manager).receiveResult(request.intent, Activity.RESULT_OK, null)
        val rows = custom.requireView().findViewById<RecyclerView>(V.id.recyclerView)
        settle { rows.childCount == 1 && rows.getChildAt(0).findViewById<TextView>(V.id.textView).text == "Evening mix" }
        // saved again under the same name, the feed is updated where it is, not deleted first
        rows.getChildAt(0).findViewById<View>(V.id.buttonEdit).performClick()
        activity = editor(manager)
        activity.findViewById<View>(V.id.buttonSubmit).performClick()
        settle { activity.isFinishing }
        // No DELETE request may mention evening_mix, so an unchanged save updates the feed in
        // place.
        assertTrue(server.requests().none { it.startsWith("DELETE") && "evening_mix" in it })
        rows.getChildAt(0).findViewById<View>(V.id.buttonEdit).performClick()
        activity = editor(manager)
        // Delete asks for confirmation before the feed is removed; the editor then finishes with a
        // toast.
        activity.findViewById<View>(V.id.buttonDelete).performClick()
        confirm()
        settle { activity.isFinishing }
        assertEquals("Custom feed deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), server.multis("alice").map { it.name })
    }
}
