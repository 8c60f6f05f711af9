/*
 * Drives the post submission screen under Robolectric from start to finish. A signed-in user opens
 * the form from the profile dialog and picks a community and a flair from popup menus. The user
 * then fills the fields for a text, link or image post and sends it. openForm must run first,
 * because it assigns screen, which view, type, pick and submit all read. submit clicks the send
 * button and returns the one post the server recorded. Each test then compares that post's fields
 * and, where relevant, the activity started next or the upload the server received.
 */
package com.cybetro.b21.clean.presentation.submit_post

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cybetro.b21.App
import com.cybetro.b21.ForumTest
import com.cybetro.b21.R
import com.cybetro.b21.clean.presentation.link_dispatcher.LinkDispatcherActivity
import com.cybetro.b21.clean.presentation.profile_dialog.dialogAfter
import com.cybetro.b21.clean.presentation.profile_dialog.openProfileDialog
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

class SubmitPostTest : ForumTest() {
    /**
     * openForm sets this, and every helper below reads it, so calling one of them before openForm
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var screen: SubmitPostActivity

    /** Signed in as alice, the profile dialog's button opens the form (the launcher has cached her subreddits). */
    private fun openForm(): SubmitPostActivity {
        signIn("alice")
        val main = launch()
        // The profile dialog is opened only once getMultiSubreddits reports a non-empty list,
        // which is the cache the doc comment above refers to.
        settle { app.subredditUseCase.getMultiSubreddits().isNotEmpty() }
        openProfileDialog(main).findViewById<View>(com.cybetro.reddit.enhanced.R.id.buttonSubmitPost).performClick()
        // The click only records the intent on the main activity's shadow, and Robolectric does
        // not start it. The test therefore builds SubmitPostActivity from that recorded intent and
        // takes it through create, start and resume with setup().
        screen = Robolectric.buildActivity(SubmitPostActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The form counts as ready once the community progress bar is no longer visible.
        settle { view(R.id.communityProgressBar).visibility != View.VISIBLE }
        return screen
    }

    private fun view(id: Int) = screen.findViewById<View>(id)
    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    /**
     * The click must show a popup, because getLatestPopupMenu returns whichever popup was shown
     * last. The item is matched by its exact title, and first throws NoSuchElementException if no
     * item has that title.
     */
    private fun pick(button: Int, title: String) {
        view(button).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title.toString() == title }
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    }

    /** Picks the community and its flair. */
    private fun postTo(subreddit: String, flair: String) {
        pick(R.id.buttonSubreddit, subreddit)
        // The flair button appears only after a community is chosen and loaded. Picking earlier
        // could leave getLatestPopupMenu still pointing at the community menu.
        settle { view(R.id.buttonLinkFlair).visibility == View.VISIBLE && view(R.id.communityProgressBar).visibility != View.VISIBLE }
        pick(R.id.buttonLinkFlair, flair)
    }

    /**
     * After waiting for a recorded post, single() also asserts that exactly one post was created,
     * so a double submission fails the test.
     */
    private fun submit() = view(R.id.buttonSubmit).performClick().let { settle { server.createdPosts().isNotEmpty() }; server.createdPosts().single() }

    @Test
    fun aTextPostReachesTheStandInWithItsFlairAndItsPageOpens() {
        openForm()
        postTo("r/kotlin", "Question")
        type(R.id.input, "How do I test a screen?")
        type(R.id.inputSelfText, "With Robolectric?")

        val post = submit()
        // Expected values in order: the subreddit without its r/ prefix, the author, title, body,
        // the media kind "text", the flair id and the flair text.
        assertEquals(listOf("kotlin", "alice", "How do I test a screen?", "With Robolectric?", "text", "fl-q", "Question"),
            listOf(post.sub, post.author, post.title, post.selftext, post.media, post.flairId, post.flairText))
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(LinkDispatcherActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.dataString!!, opened.dataString!!.endsWith("/r/kotlin/comments/${post.id}/how_do_i_test_a_screen/"))
    }

    @Test
    fun aLinkPostSendsItsLink() {
        openForm()
        postTo("r/kotlin", "Discussion")
        // This selects the tab at index 2, whose link field is filled below.
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        type(R.id.input, "Kotlin docs")
        // With a title but no link yet, the send button stays disabled.
        assertFalse(view(R.id.buttonSubmit).isEnabled)
        type(R.id.inputLink, "https://kotlinlang.org/docs/home.html")

        val post = submit()
        assertEquals(listOf("Kotlin docs", "https://kotlinlang.org/docs/home.html", "web", "fl-disc"), listOf(post.title, post.url, post.media, post.flairId))
    }

    @Test
    fun anImagePostGoesThroughTheUploadStandIn() {
        openForm()
        postTo("r/pics", "OC")
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        type(R.id.input, "Red again")
        assertFalse(view(R.id.buttonSubmit).isEnabled)

        // the storage permission is never granted on this Android version
        shadowOf(App.instance).grantPermissions(Manifest.permission.CAMERA)
        // dialogAfter returns the dialog that the click shows. Its entry at position 1 is the one
        // that leads to the content picker checked below.
        val choice = dialogAfter { view(R.id.buttonPicture).performClick() }
        choice.listView.performItemClick(choice.listView, 1, 1)
        // nextStartedActivityForResult returns the recorded request and removes it, so it is read
        // once and kept for receiveResult.
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", picker.intent.action to picker.intent.type)
        // Copies a PNG from the seed folder, a path relative to the test's working directory, into
        // app storage so the picker result can point at a file: URI.
        val photo = File(App.instance.filesDir, "photo.png").apply { writeBytes(File("../stubs/seed/media/red.png").readBytes()) }
        // Delivers RESULT_OK with the file URI as the picker's result, and the image view is
        // expected to become visible afterwards.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        settle { view(R.id.imageView).visibility == View.VISIBLE }

        val post = submit()
        val upload = server.uploads().single()
        assertEquals(listOf("pics", "Red again", upload.link, "image", "fl-oc"), listOf(post.sub, post.title, post.url, post.media, post.flairId))
        // The upload's byte count must equal the file's length, which shows the whole file was
        // sent.
        assertEquals(photo.length().toInt(), upload.bytes.size)
        assertEquals("Red again", upload.title)
    }

    @Test
    fun anEmptyTitleIsRefused() {
        openForm()
        postTo("r/kotlin", "Question")
        type(R.id.inputSelfText, "No title")
        // A body on its own does not enable sending.
        assertFalse(view(R.id.buttonSubmit).isEnabled)

        // A blank title passes the form; the stand-in refuses it and the form says so and can be sent again.
        type(R.id.input, "   ")
        val error = dialogAfter { view(R.id.buttonSubmit).performClick() }
        // The error dialog's message view shows the server's refusal text.
        assertEquals("we need something here", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // After the failure the button is enabled again and no post was stored.
        assertTrue(view(R.id.buttonSubmit).isEnabled)
        assertTrue(server.createdPosts().isEmpty())
    }
}
