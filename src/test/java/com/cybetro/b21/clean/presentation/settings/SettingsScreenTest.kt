/*
 * Tests the settings screen, opened directly or from the profile dialog. It reads the list rows by
 * title and checks that choices reach shared preferences, Settings and the next app start. row
 * waits until a row whose title starts with the given text is laid out, which also serves as the
 * wait for a category's page after a click. The @After step resets AppCompat's activity record and
 * the night mode, so the theme test leaves nothing behind for later tests.
 */
package com.cybetro.b21.clean.presentation.settings

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.b21.App
import com.cybetro.b21.Const
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.clean.repository.CacheUtils
import com.cybetro.b21.clean.presentation.profile_dialog.dialogAfter
import com.cybetro.b21.clean.presentation.profile_dialog.openProfileDialog
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

class SettingsScreenTest : ForumTest() {
    /**
     * Earlier tests' activities stay alive in this JVM, and AppCompat recreates every activity it knows of when the
     * night mode changes: it is made to forget them, and the mode goes back to the default for the next tests.
     */
    private fun forgetOtherActivities() = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").run {
        // sActivityDelegates is a private static field of AppCompatDelegate, so it is opened by
        // reflection and read with a null receiver.
        isAccessible = true
        (get(null) as MutableCollection<*>).clear()
    }

    @After
    fun followTheSystemAgain() {
        forgetOtherActivities()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun open(intent: Intent = Intent(App.instance, SettingsActivity::class.java)): ActivityController<SettingsActivity> =
        Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()

    private fun SettingsActivity.titles(): List<String> {
        val list = findViewById<RecyclerView>(com.cybetro.b21.R.id.recyclerView)
        // Only the rows currently laid out are read, so the result lists what is on screen and not
        // the whole adapter.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    /** Waits for the row whose title starts with [title]. */
    private fun SettingsActivity.row(title: String): View {
        val list = findViewById<RecyclerView>(com.cybetro.b21.R.id.recyclerView)
        lateinit var row: View
        // A title can hold the name and then a summary on a second line, so matching uses
        // startsWith, and the matched view is kept through the also side effect once found.
        settle { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.title).text.startsWith(title) }?.also { row = it } != null }
        return row
    }

    @Test
    fun aBooleanSettingTogglesAndIsKept() {
        val screen = open().get()
        screen.row("Appearance")
        // The top level holds only the category rows plus the cache action.
        assertEquals(listOf("Appearance", "List posts", "Detail view", "Clear media cache"), screen.titles())
        screen.row("List posts").performClick()
        val hide = screen.row("Hide read posts")
        // The title view holds both the name and the summary, separated by a newline.
        assertEquals("Hide read posts\nLeave posts you have already read out of newly loaded feed pages.", hide.findViewById<TextView>(R.id.title).text.toString())
        assertFalse(hide.findViewById<CheckBox>(R.id.checkbox).isChecked)

        hide.performClick()
        assertTrue(hide.findViewById<CheckBox>(R.id.checkbox).isChecked)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(App.instance).getBoolean("HIDE_READ_POSTS", false))
        assertTrue(Settings.isHideReadPosts)
        // Back from a category returns to the top-level list instead of closing the screen.
        screen.onBackPressed()
        screen.row("Appearance")
        assertFalse(screen.isFinishing)

        screen.finish()
        // A new instance reads the stored value back, so the checkbox must still be ticked.
        val again = open().get()
        again.row("List posts").performClick()
        assertTrue(again.row("Hide read posts").findViewById<CheckBox>(R.id.checkbox).isChecked)
    }

    @Test
    fun aThemeChangeIsAppliedOnRecreate() {
        val main = launch()
        openProfileDialog(main).findViewById<View>(R.id.buttonSettings).performClick()
        val screen = open(shadowOf(main).nextStartedActivity)
        screen.get().row("Appearance").performClick()
        val themes = dialogAfter { screen.get().row("Theme").performClick() }
        // Cleared right before the pick, so the activities of earlier tests are not recreated by
        // the mode change.
        forgetOtherActivities()
        // Item 2 of the theme list is the dark choice, as the later checks for MODE_NIGHT_YES and
        // the Theme dark summary confirm.
        themes.listView.performItemClick(themes.listView, 2, 0)
        settle { screen.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES }

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        screen.get().row("Appearance").performClick()
        assertEquals("Theme\nTheme dark", screen.get().row("Theme").findViewById<TextView>(R.id.title).text.toString())
        screen.get().finish()
        // Finishing reports RESULT_OK with the RECREATE extra set, and recreatedBy then gives the
        // launcher made again from that result.
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        assertTrue(shadowOf(screen.get()).resultIntent.getBooleanExtra(Const.Arg.RECREATE.name, false))
        // Back at the launcher, made again in the dark theme.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, recreatedBy(screen.get(), main).resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun theChosenDefaultFeedOpensAtStart() {
        val main = launch()
        // Waits for the multi-subreddit list before the Default dialog is opened, since that
        // dialog lists Home followed by those feeds.
        settle { app.subredditUseCase.getMultiSubreddits().isNotEmpty() }
        openProfileDialog(main).findViewById<View>(R.id.buttonSettings).performClick()
        val screen = open(shadowOf(main).nextStartedActivity).get()
        screen.row("List posts").performClick()
        val feeds = dialogAfter { screen.row("Default").performClick() }
        assertEquals(listOf("Home", "kotlin", "pics", "videos"), (0 until feeds.listView.count).map { feeds.listView.getItemAtPosition(it).toString() })
        // Index 1 picks kotlin, the first entry after Home.
        feeds.listView.performItemClick(feeds.listView, 1, 0)
        settle { screen.row("Default").findViewById<TextView>(R.id.title).text.endsWith("kotlin") }

        // The next start of the app.
        val start = launch()
        lateinit var home: CoreBindAdapter<*>
        settle { ((start.currentFragment() as? PostsFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? CoreBindAdapter<*>)?.also { home = it } != null }
        settle { home.items.any { it is Post } }
        assertEquals(listOf("r/kotlin"), home.items.filterIsInstance<Post>().map { it.subreddit }.distinct())
    }

    @Test
    fun clearingTheCacheEmptiesItAndSaysSo() {
        // 5000 bytes are written into the cache directory first, so the cache has content to
        // measure and clear.
        File(App.instance.cacheDir, "image.bin").writeBytes(ByteArray(5000))
        val screen = open().get()
        val confirm = dialogAfter { screen.row("Clear media cache").performClick() }
        assertEquals("Remove all cached media (${CacheUtils.formatSize(app.cacheUseCase.size())})?", confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())

        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast())
        assertEquals(0L, app.cacheUseCase.size())
    }
}
