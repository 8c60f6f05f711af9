/*
 * Tests the slideshow reached from the launcher's first card. It covers paging through the feed
 * and its next pages, the bottom bar's vote, save, share and full-screen actions, the menus each
 * kind of post offers, and the author feed laid over the pager. delayAnswers replaces the
 * dispatcher of the MockWebServer held in the test server's private server field. The new
 * dispatcher forwards every request and delays the body of matching paths by a second, so tests
 * can act before a page or the comments arrive.
 */
package com.cybetro.b21.clean.presentation.slideshow

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cybetro.b21.App
import com.cybetro.b21.Const
import com.cybetro.b21.clean.data.media.MediaViewInteractor
import com.cybetro.b21.clean.domain.media.IMediaViewUseCase
import com.cybetro.b21.clean.presentation.full_screen.FullScreenActivity
import com.cybetro.b21.clean.presentation.post_detail.CommentsAdapter
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

class SlideShowTest : ScreenTest() {
    @Test
    fun swipesThroughTheFeedAndLoadsTheNextPageAtItsEnd() {
        // With 20 more posts seeded, the first page holds 15 posts and the adapter shows one item
        // more, the loading page at the end.
        seedMorePosts(20)
        val slide = openSlideshow()
        val adapter = slide.adapter()
        assertEquals(15 to 16, adapter.posts.size to adapter.itemCount)

        adapter.posts.take(3).forEach {
            swipeTo(slide, it.title)
            assertTrue(slide.title().startsWith(it.title))
            assertTrue(slide.subtitle().startsWith("${it.subreddit} • u/${it.author}"))
        }

        // Index 15 is that extra item; reaching it fetches the next page, posts grow to 30, and
        // the same position then shows Question 5.
        slide.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(15, false)
        settle { adapter.posts.size == 30 && page(slide) != null }
        assertEquals("Question 5", page(slide)!!.post.title)
        settle { page(slide)!!.isResumed }
        assertEquals("Question 5", slide.title())

        // the second loading page fetches the last post, and the feed ends there
        slide.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(30, false)
        // The second load brings a single post, so an itemCount of 31 means the loading page is
        // gone and position 30 holds the last post.
        settle { adapter.itemCount == 31 && page(slide)?.isResumed == true }
        assertEquals(adapter.posts.last(), page(slide)!!.post)
    }

    @Test
    fun barTapsBeforeTheFirstPostArrivesDoNothing() {
        delayAnswers("/r/kotlin")
        SlideShowActivity.start(App.instance, app.linksetUseCase.find("r/kotlin"))
        val slide = Robolectric.buildActivity(SlideShowActivity::class.java, shadowOf(App.instance).nextStartedActivity).setup().get()
        // The r/kotlin feed is answered a second late, so share and full screen are tapped while
        // the pager has no post yet.
        slide.findViewById<View>(R.id.btnShare).performClick()
        slide.findViewById<View>(R.id.btnFullScreen).performClick()
        // Neither tap starts an activity while there is no current post.
        assertNull(shadowOf(slide).nextStartedActivity)
        settle { page(slide) != null }
        assertEquals("r/kotlin", page(slide)!!.post.subreddit)
    }

    /** Answers the requests whose path holds [path] a second late. */
    private fun delayAnswers(path: String) {
        // The test server keeps its MockWebServer in a private field named server, and reflection
        // reaches it so the dispatcher can be wrapped.
        val web = server.javaClass.getDeclaredField("server").apply { isAccessible = true }.get(server) as MockWebServer
        val forum = web.dispatcher
        web.dispatcher = object : Dispatcher() {
            // Every answer still comes from the original dispatcher; only the bodies of requests
            // whose path contains the given text are delayed.
            override fun dispatch(request: RecordedRequest): MockResponse = forum.dispatch(request)
                .apply { if (path in request.path!!) setBodyDelay(1, TimeUnit.SECONDS) }
        }
    }

    @Test
    fun barVotesSavesSharesAndOpensFullScreen() {
        signIn()
        val slide = openSlideshow()
        val post = page(slide)!!.post

        slide.findViewById<View>(R.id.btnLike).performClick()
        settle { server.voteOf("alice", post.name) == 1 }
        settle { ShadowToast.getTextOfLatestToast() == slide.getString(R.string.post_upvoted) }

        slide.findViewById<View>(R.id.buttonSave).performClick()
        // Before saving, the save item reads as the save action; after the save it must read as
        // unsave.
        assertEquals(slide.getString(R.string.action_save), ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.action_save_post_on_reddit).title)
        tapMenu(R.id.action_save_post_on_reddit)
        settle { server.isSaved("alice", post.name) }
        // The button's drawable switches to the active bookmark once the saved state comes back.
        settle { shadowOf(slide.findViewById<android.widget.ImageView>(R.id.buttonSave).drawable).createdFromResId == R.drawable.ic_bookmark_active }
        slide.findViewById<View>(R.id.buttonSave).performClick()
        assertEquals(slide.getString(R.string.action_unsave), ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.action_save_post_on_reddit).title)

        slide.findViewById<View>(R.id.btnShare).performClick()
        tapMenu(R.id.action_share_link)
        // The share action starts a chooser, so the send intent is taken from the chooser's
        // EXTRA_INTENT.
        val shared = shadowOf(slide).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("${server.baseUrl}media/red.png"))

        slide.findViewById<View>(R.id.btnFullScreen).performClick()
        val full = shadowOf(slide).nextStartedActivity
        assertEquals(FullScreenActivity::class.java.name, full.component!!.className)
        assertEquals(post, full.getSerializableExtra(Const.Arg.POST.name))
    }

    @Test
    fun aSaveMadeWhileTheCommentsLoadIsKept() {
        signIn()
        // the comments are answered a second late, with the post as it was before the save
        delayAnswers("/comments/")
        val slide = openSlideshow()
        slide.findViewById<View>(R.id.buttonSave).performClick()
        tapMenu(R.id.action_save_post_on_reddit)
        settle { server.isSaved("alice", page(slide)!!.post.name) }
        settle { page(slide)!!.requireView().findViewById<RecyclerView>(R.id.x0).let { (it.adapter as CommentsAdapter).items.isNotEmpty() } }
        // Once the late comments have filled the list, the menu must still say unsave, so the post
        // as it was before the save did not undo it.
        slide.findViewById<View>(R.id.buttonSave).performClick()
        assertEquals(slide.getString(R.string.action_unsave), ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.action_save_post_on_reddit).title)
    }

    @Test
    fun menusOfferWhatThePostHas() {
        val slide = openSlideshow()
        // Each menu is opened by tapping its button and read from the latest popup; visible keeps
        // only those of the four checked items that are shown, in that order.
        fun saveMenu() = slide.findViewById<View>(R.id.buttonSave).performClick().let { ShadowPopupMenu.getLatestPopupMenu().menu }
        fun shareMenu() = slide.findViewById<View>(R.id.btnShare).performClick().let { ShadowPopupMenu.getLatestPopupMenu().menu }
        fun visible(menu: android.view.Menu) = listOf(R.id.action_save_device, R.id.action_save_wallpaper, R.id.action_share_link, R.id.action_share_text)
            .filter { menu.findItem(it)?.isVisible == true }

        // The first post, whose shared link points at red.png, offers saving to the device and as
        // wallpaper, and sharing a link.
        assertEquals(listOf(R.id.action_save_device, R.id.action_save_wallpaper), visible(saveMenu()))
        assertEquals(listOf(R.id.action_share_link), visible(shareMenu()))

        swipeTo(slide, "Tiny clip of nothing at all")
        assertEquals(listOf(R.id.action_save_device), visible(saveMenu()))

        swipeTo(slide, "Coroutines or threads for a small server?")
        // The text post offers nothing to save but can share its text, which carries the post
        // body.
        assertEquals(emptyList<Int>(), visible(saveMenu()))
        assertTrue(R.id.action_share_text in visible(shareMenu()))
        tapMenu(R.id.action_share_text)
        val shared = shadowOf(slide).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Should I use coroutines or plain threads?"))
    }

    @Test
    fun authorsFeedOpensOverTheSlideshowPausingItsMediaAndBackReturns() {
        val slide = openSlideshow()
        val page = page(slide)!!
        val subtitle = slide.findViewById<View>(R.id.bottomBarView).findViewById<TextView>(R.id.subtitleView)
        val spans = (subtitle.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Span 1 of the subtitle opens the author's feed, a PostsFragment laid into
        // containerSlideshowFragment over the pager.
        spans[1].onClick(subtitle)
        settle { slide.supportFragmentManager.findFragmentById(R.id.containerSlideshowFragment) != null }

        val feed = slide.supportFragmentManager.findFragmentById(R.id.containerSlideshowFragment) as PostsFragment
        // The page's media is paused while the author feed covers it.
        assertEquals(IMediaViewUseCase.State.PAUSED, (page.mediaViewUseCase as MediaViewInteractor).getState())
        val list = { feed.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? CoreBindAdapter<*> }
        settle { list()?.items?.any { it is Post } == true }
        val posts = list()!!.items.filterIsInstance<Post>()
        assertEquals(listOf("alice"), posts.map { it.author }.distinct())
        assertTrue(posts.size >= 3)

        // The first Back only removes the author feed; the second one finishes the slideshow with
        // the current post as its result.
        slide.onBackPressed()
        settle { slide.supportFragmentManager.findFragmentById(R.id.containerSlideshowFragment) == null }
        assertFalse(slide.isFinishing)
        slide.onBackPressed()
        assertTrue(slide.isFinishing)
        assertEquals(page.post, shadowOf(slide).resultIntent.getSerializableExtra(Const.Arg.POST.name))
    }

    @Test
    fun voteSignedOutShowsTheErrorAndLeavesTheServerAlone() {
        val slide = openSlideshow()
        val post = page(slide)!!.post
        slide.findViewById<View>(R.id.btnLike).performClick()
        settle { "Please log in to do that." in dialogs() }
        // A signed-out vote shows the log-in dialog, and the server records no vote for the post.
        assertEquals(0, server.voteOf("alice", post.name))
    }
}
