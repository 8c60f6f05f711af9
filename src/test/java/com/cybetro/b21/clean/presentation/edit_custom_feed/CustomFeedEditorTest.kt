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
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AbsManageFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.cybetro.b21.R as V

/** Job 30: the custom feed editor, opened from the manager's custom feeds tab. */
class CustomFeedEditorTest : ForumTest() {
    /** The manager on its custom feeds tab, signed in as alice. */
    private fun customTab(): Pair<SubredditManagerActivity, AbsManageFragment> {
        signIn()
        SubredditManagerActivity.start(RuntimeEnvironment.getApplication(), SubredditManagerType.CUSTOM)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(SubredditManagerActivity::class.java, intent).setup().get()
        settle { (activity.supportFragmentManager.findFragmentByTag("f1") as? AbsManageFragment)?.view?.findViewById<RecyclerView>(V.id.recyclerView)?.childCount == 1 }
        return activity to activity.supportFragmentManager.findFragmentByTag("f1") as AbsManageFragment
    }

    private fun editor(from: Activity): CustomFeedActivity =
        Robolectric.buildActivity(CustomFeedActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

    private inline fun <reified T : Fragment> CustomFeedActivity.page(): T {
        settle { supportFragmentManager.fragments.any { it is T && it.view != null } }
        return supportFragmentManager.fragments.first { it is T } as T
    }

    private fun CustomFeedActivity.addSubreddit(query: String, name: String) {
        findViewById<View>(V.id.buttonCreate).performClick()
        findViewById<EditText>(V.id.searchInput).setText(query)
        findViewById<View>(V.id.buttonStartSearch).performClick()
        val results = findViewById<RecyclerView>(V.id.searchRecyclerView)
        settle { (0 until results.childCount).any { results.getChildAt(it).findViewById<TextView>(V.id.textView).text == name } }
        (0 until results.childCount).map { results.getChildAt(it) }.first { it.findViewById<TextView>(V.id.textView).text == name }
            .findViewById<View>(V.id.container).performClick()
    }

    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    @Test
    fun createAFeedWithItsSubreddits() {
        val (manager, custom) = customTab()
        custom.requireView().findViewById<View>(V.id.buttonCreate).performClick()
        val activity = editor(manager)
        println("DBG title " + activity.findViewById<TextView>(V.id.titleView).text)
        val form = activity.page<CustomFeedFormFragment>()
        form.requireView().findViewById<EditText>(V.id.nameInput).setText("Evening reads")
        form.requireView().findViewById<EditText>(V.id.descriptionInput).setText("Slow reads.")
        form.requireView().findViewById<View>(V.id.radioVisPublic).performClick()
        activity.addSubreddit("videos", "Videos")
        activity.addSubreddit("pictures", "Pics")
        activity.findViewById<View>(V.id.buttonSubmit).performClick()
        settle { activity.isFinishing }
        println("DBG " + ShadowToast.getTextOfLatestToast() + " " + server.multis("alice").map { listOf(it.name, it.displayName, it.description, it.visibility, it.subreddits) })
    }

    @Test
    fun emptyNameIsRefused() {
        val (manager, custom) = customTab()
        custom.requireView().findViewById<View>(V.id.buttonCreate).performClick()
        val activity = editor(manager)
        val form = activity.page<CustomFeedFormFragment>()
        activity.findViewById<View>(V.id.buttonSubmit).performClick()
        settle { form.requireView().findViewById<TextInputLayout>(V.id.nameInputLayout).error != null }
        println("DBG " + form.requireView().findViewById<TextInputLayout>(V.id.nameInputLayout).error + " " + server.multis("alice").map { it.name } + " " + ShadowDialog.getLatestDialog())
    }

    @Test
    fun editRemoveAndDeleteAFeed() {
        val (manager, custom) = customTab()
        custom.requireView().findViewById<RecyclerView>(V.id.recyclerView).getChildAt(0).findViewById<View>(V.id.buttonEdit).performClick()
        var activity = editor(manager)
        println("DBG title " + activity.findViewById<TextView>(V.id.titleView).text)
        val list = activity.page<CustomFeedSubredditsFragment>().requireView().findViewById<RecyclerView>(V.id.recyclerView)
        settle { list.childCount == 2 }
        list.getChildAt(0).findViewById<View>(V.id.buttonRemove).performClick()
        confirm()
        val form = activity.page<CustomFeedFormFragment>()
        form.requireView().findViewById<EditText>(V.id.nameInput).setText("Evening mix")
        form.requireView().findViewById<EditText>(V.id.descriptionInput).setText("Slow reads.")
        form.requireView().findViewById<View>(V.id.radioVisHidden).performClick()
        activity.findViewById<View>(V.id.buttonSubmit).performClick()
        settle { activity.isFinishing }
        println("DBG " + ShadowToast.getTextOfLatestToast() + " " + server.multis("alice").map { listOf(it.name, it.displayName, it.description, it.visibility, it.subreddits) })
    }
}
