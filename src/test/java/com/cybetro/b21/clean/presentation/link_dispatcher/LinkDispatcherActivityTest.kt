/*
 * Feeds view intents carrying forum links to the link dispatcher and checks where each kind of
 * link goes. A subreddit link shows that subreddit's posts in place. A post link starts the
 * slideshow and finishes the dispatcher. An unrecognised path starts nothing and shows nothing.
 * open() builds and sets up the activity with an ACTION_VIEW intent.
 */
package com.cybetro.b21.clean.presentation.link_dispatcher

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.clean.presentation.slideshow.ScreenTest
import com.cybetro.b21.clean.presentation.slideshow.SlideShowActivity
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LinkDispatcherActivityTest : ScreenTest() {
    private fun open(link: String) =
        Robolectric.buildActivity(LinkDispatcherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    @Test
    fun subredditLinkOpensItsFeed() {
        val activity = open("https://www.reddit.com/r/pics/")
        settle { activity.currentFragment() is PostsFragment }
        // The adapter is looked up again on each call because the fragment's view and list are
        // created after the fragment appears.
        val list = { activity.currentFragment()!!.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? CoreBindAdapter<*> }
        settle { list()?.items?.any { it is Post } == true }
        // Every loaded post must come from r/pics; distinct() collapses them to one entry.
        assertEquals(listOf("r/pics"), list()!!.items.filterIsInstance<Post>().map { it.subreddit }.distinct())
    }

    @Test
    fun postLinkOpensThePostInTheSlideshow() {
        val activity = open("https://www.reddit.com/r/kotlin/comments/p7/coroutines_or_threads/")
        // The dispatcher hands the post on by starting another activity and finishing itself.
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(activity.isFinishing)
        val slide = Robolectric.buildActivity(SlideShowActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        settle { page(slide) != null }
        assertEquals("Coroutines or threads for a small server?", page(slide)!!.post.title)
        assertTrue(slide.title().startsWith("Coroutines or threads for a small server?"))
    }

    @Test
    fun unsupportedLinkIsRefusedWithoutACrash() {
        val activity = open("https://www.reddit.com/r/pics/about")
        // When nothing should happen there is no condition to wait for, so the main looper is
        // idled 25 times with 20 ms pauses, about half a second, before checking.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertNull(shadowOf(activity).peekNextStartedActivity())
        assertNull(activity.currentFragment())
        assertFalse(activity.isFinishing)
    }
}
