/*
 * Exercises the reply dialog that a post page holds in its child fragment manager under the tag
 * ReplyFragment. The helpers wait until the dialog has bound its author field, then fill the input
 * and press submit. The tests then check the toast, the new comment in the comments adapter and
 * what the server recorded. Sign-in decides the outcome: a signed-out send closes the dialog and
 * shows the log-in error, and nothing reaches the server.
 */
package com.cybetro.b21.clean.presentation.reply

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.b21.clean.presentation.post_detail.CommentsAdapter
import com.cybetro.b21.clean.presentation.slideshow.ScreenTest
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.reddit.enhanced.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ReplyTest : ScreenTest() {
    /** The reply dialog [host] shows, once it is ready for typing. */
    private fun dialog(host: Fragment): View {
        // A non-empty author field is the sign that the dialog is bound, and only then is its view
        // returned.
        settle { (host.childFragmentManager.findFragmentByTag("ReplyFragment") as? ReplyFragment)?.view?.findViewById<TextView>(R.id.author)?.text?.isNotEmpty() == true }
        return host.childFragmentManager.findFragmentByTag("ReplyFragment")!!.requireView()
    }

    private fun View.send(text: String) {
        findViewById<EditText>(R.id.input).setText(text)
        findViewById<View>(R.id.buttonSubmit).performClick()
    }

    @Test
    fun repliesToThePostAndToAComment() {
        signIn()
        val slide = openSlideshow()
        val page = swipeTo(slide, "Coroutines or threads for a small server?")
        val list = page.requireView().findViewById<RecyclerView>(R.id.x0)
        val comments = (list.adapter as CommentsAdapter).items
        settle { comments.isNotEmpty() }

        slide.findViewById<View>(R.id.btnReply).performClick()
        dialog(page).send("Coroutines, with care.")
        settle { (comments.first() as Comment).body == "Coroutines, with care." }
        assertEquals(slide.getString(R.string.result_post_commented), ShadowToast.getTextOfLatestToast())
        assertEquals("t3_p7" to "alice", server.createdComments().single().let { it.parent to it.author })

        // The reply is expected directly below its parent, so index parent + 1 is checked and must
        // hold a comment of depth 1.
        val parent = comments.indexOfFirst { it.name == "t1_c4" }
        list.row(parent).findViewById<View>(R.id.buttonReply).performClick()
        dialog(page).send("Measure first.")
        settle { (comments[parent + 1] as? Comment)?.body == "Measure first." }
        assertEquals(1, (comments[parent + 1] as Comment).depth)
        assertEquals("t1_c4", server.createdComments().last().parent)
    }

    @Test
    fun emptyReplyCannotBeSentAndASignedOutOneIsRefused() {
        val slide = openSlideshow()
        slide.findViewById<View>(R.id.btnReply).performClick()
        val reply = dialog(page(slide)!!)
        val submit = reply.findViewById<View>(R.id.buttonSubmit)
        // Submit starts disabled on an empty input, turns on once text is typed, and goes off
        // again when the clear-form button empties it.
        assertFalse(submit.isEnabled)
        reply.findViewById<EditText>(R.id.input).setText("Nice")
        assertTrue(submit.isEnabled)
        reply.findViewById<View>(R.id.buttonClearForm).performClick()
        assertFalse(submit.isEnabled)

        // No signIn() ran in this test, so the send is refused: the dialog is removed and the
        // log-in message shows instead of a new comment.
        reply.send("Nice")
        settle { page(slide)!!.childFragmentManager.findFragmentByTag("ReplyFragment") == null && "Please log in to do that." in dialogs() }
        assertTrue(server.createdComments().isEmpty())
    }
}
