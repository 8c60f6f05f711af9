/*
 * Drives the slideshow's post pages and checks what each kind of post shows and how its comments
 * behave. One test swipes to a post of each media kind and inspects the view it builds. Another
 * test walks the comment list through load-more and collapse. The third test votes on a comment
 * while signed in. The private helpers swipe to a post by title and wait until its media container
 * or its comment adapter has content, so every assertion reads views only after loading has
 * finished. Comments are identified by their fullname, so order checks compare lists of names.
 */
package com.cybetro.b21.clean.presentation.post_detail

import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.b21.clean.data.media.MediaViewInteractor
import com.cybetro.b21.clean.presentation.slideshow.ScreenTest
import com.cybetro.b21.clean.presentation.slideshow.SlideShowActivity
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.reddit.enhanced.R
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PostFragmentTest : ScreenTest() {
    /**
     * Swipes to the post with that title and waits until the W container has at least one child,
     * since the media views are added only after the page loads.
     */
    private fun media(slide: SlideShowActivity, title: String): LinearLayout {
        val media = swipeTo(slide, title).requireView().findViewById<LinearLayout>(R.id.W)
        settle { media.childCount > 0 }
        return media
    }

    private fun comments(slide: SlideShowActivity): RecyclerView {
        // Only the one text post has a comment thread here. The wait is on the adapter's items
        // rather than on laid-out rows.
        val list = swipeTo(slide, "Coroutines or threads for a small server?").requireView().findViewById<RecyclerView>(R.id.x0)
        settle { (list.adapter as CommentsAdapter).items.isNotEmpty() }
        return list
    }

    /**
     * Fullnames of the adapter's items in order, including placeholder items such as collapsed_
     * entries, so the flattened order can be compared directly.
     */
    private fun RecyclerView.names() = (adapter as CommentsAdapter).items.map { it.name }

    @Test
    fun showsEachKindOfMedia() {
        val slide = openSlideshow()
        // Both the still image and the animated dot are shown through exactly one PhotoView each.
        assertEquals(1, media(slide, "Red square at sunset").all<PhotoView>().size)
        assertEquals(1, media(slide, "Blinking dot").all<PhotoView>().size)

        val gallery = media(slide, "Three colours, one gallery")
        // A gallery puts all three images in one ViewFlipper; buttonNext moves the displayed child
        // from 0 to 1.
        val flipper = gallery.all<ViewFlipper>().single()
        assertEquals(3, flipper.all<PhotoView>().size)
        gallery.findViewById<View>(R.id.buttonNext).performClick()
        assertEquals(1, flipper.displayedChild)

        // The video post gets a single PlayerView whose player has been given the HLS playlist
        // served by the test server.
        val player = media(slide, "Tiny clip of nothing at all").all<PlayerView>().single().player as SimpleExoPlayer
        assertEquals(Uri.parse("${server.baseUrl}media/clip.m3u8"), player.currentMediaItem!!.playbackProperties!!.uri)
        // The check passes if the player has left STATE_IDLE or has reported an error, because
        // only preparation is checked here, not playback.
        assertTrue("prepared", player.playbackState != Player.STATE_IDLE || player.playerError != null)

        val youtube = media(slide, "A classic music video")
        assertEquals(1, youtube.all<YouTubePlayerView>().size)
        // For the YouTube post, the media interactor reduces the post to one media entry whose url
        // holds only the video id, not the full link.
        assertEquals("dQw4w9WgXcQ", (page(slide)!!.mediaViewUseCase as MediaViewInteractor).getMediaInfo()!!.single().url)

        val web = media(slide, "Kotlin 1.9 release notes")
        // A link post shows one text that ends with its URL; tapping the container loads that URL
        // in a WebView, which is read back through Robolectric's shadow.
        assertTrue(web.texts().single().endsWith("https://kotlinlang.org/docs/whatsnew19.html"))
        web.performClick()
        assertEquals("https://kotlinlang.org/docs/whatsnew19.html", shadowOf(web.all<WebView>().single()).lastLoadedUrl)

        val text = media(slide, "Coroutines or threads for a small server?")
        assertTrue(text.texts().single().contains("Should I use coroutines or plain threads?"))
    }

    @Test
    fun readsNestedCommentsLoadsMoreAndCollapsesAThread() {
        val list = comments(openSlideshow())
        // The nested replies are flattened into one list, so the order shows where t1_c9 sits
        // among the others.
        assertEquals(listOf("t1_c1", "t1_c2", "t1_c3", "t1_c9", "t1_c4", "t1_c5", "t1_c6"), list.names())
        val reply = list.row(2)
        // The third row is a reply and carries two depth indicators.
        assertEquals(2, reply.findViewById<LinearLayout>(R.id.indicatorsContainer).childCount)
        assertTrue(reply.texts().contains("Do not block inside them."))

        // The seventh row, t1_c6, offers more replies; loading them grows the list from 7 to 9,
        // with t1_c8 then t1_c7 inserted right after it.
        list.row(6).findViewById<View>(R.id.tvMore).performClick()
        settle { list.names().size == 9 }
        assertEquals(listOf("t1_c6", "t1_c8", "t1_c7"), list.names().drop(6))

        // Tapping the first depth indicator of the second row collapses the thread under t1_c1.
        // Its three replies t1_c2, t1_c3 and t1_c9 are replaced by one collapsed_t1_c1 item, so 9
        // - 3 + 1 = 7 items remain.
        list.row(1).findViewById<LinearLayout>(R.id.indicatorsContainer).getChildAt(0).performClick()
        settle { list.names().size == 7 }
        assertEquals(listOf("t1_c1", "collapsed_t1_c1", "t1_c4"), list.names().take(3))
        // The placeholder's text starts with the count of hidden comments, 3.
        assertTrue(list.row(1).texts().single().startsWith("3 "))

        // Tapping the placeholder restores the three hidden comments at their old positions, back
        // to 9 items.
        list.row(1).findViewById<View>(R.id.tvMore).performClick()
        settle { list.names().size == 9 }
        assertEquals(listOf("t1_c1", "t1_c2", "t1_c3", "t1_c9", "t1_c4"), list.names().take(5))
    }

    @Test
    fun votesOnAComment() {
        signIn()
        val slide = openSlideshow()
        val list = comments(slide)
        // The interactor writes the new score into the comment off the main thread, before the view model
        // reports the vote; the toast is the last thing the report shows.
        fun score() = ((list.adapter as CommentsAdapter).items[0] as Comment).score

        // The comment starts at 52, so an upvote gives 53. The wait covers score, toast and row
        // text together, because each appears at a different moment.
        list.row(0).findViewById<View>(R.id.buttonUpVote).performClick()
        settle {
            score() == 53 && ShadowToast.getTextOfLatestToast() == slide.getString(R.string.comment_upvoted) &&
                list.row(0).texts().first().startsWith("u/bob • 53 • ")
        }
        // The server's record is checked separately from the shown score, so both the request and
        // the local update are covered.
        assertEquals(1, server.voteOf("alice", "t1_c1"))
        assertEquals(53, server.score("t1_c1"))
        assertEquals(slide.getString(R.string.comment_upvoted), ShadowToast.getTextOfLatestToast())
        assertTrue(list.row(0).texts().first().startsWith("u/bob • 53 • "))

        // Switching from an upvote to a downvote moves the score by two, from 53 to 51.
        list.row(0).findViewById<View>(R.id.buttonDownVote).performClick()
        settle { score() == 51 && ShadowToast.getTextOfLatestToast() == slide.getString(R.string.comment_downvoted) }
        assertEquals(-1, server.voteOf("alice", "t1_c1"))
        assertEquals(51, server.score("t1_c1"))

        // Pressing downvote on a comment that is already downvoted removes the vote: the score
        // goes from 51 to 52 and the server's record to 0.
        list.row(0).findViewById<View>(R.id.buttonDownVote).performClick()
        settle { score() == 52 && ShadowToast.getTextOfLatestToast() == slide.getString(R.string.comment_vote_removed) }
        assertEquals(0, server.voteOf("alice", "t1_c1"))
        assertEquals(slide.getString(R.string.comment_vote_removed), ShadowToast.getTextOfLatestToast())
    }
}
