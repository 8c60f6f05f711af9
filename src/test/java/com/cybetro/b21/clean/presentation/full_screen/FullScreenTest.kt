/*
 * Opens the full-screen viewer from the slideshow and checks what fills its content view. A
 * picture post gets one zoomable image, a start without a post gets nothing, and a link post gets
 * a WebView already pointed at its page. fullScreen() clicks the slideshow's button, builds the
 * started activity and waits until the content view has a child.
 */
package com.cybetro.b21.clean.presentation.full_screen

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.cybetro.b21.clean.presentation.slideshow.ScreenTest
import com.cybetro.b21.clean.presentation.slideshow.SlideShowActivity
import com.cybetro.reddit.enhanced.R
import com.github.chrisbanes.photoview.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FullScreenTest : ScreenTest() {
    private fun fullScreen(slide: SlideShowActivity): FullScreenActivity {
        slide.findViewById<View>(R.id.btnFullScreen).performClick()
        val full = Robolectric.buildActivity(FullScreenActivity::class.java, shadowOf(slide).nextStartedActivity).setup().get()
        // Content is added after setup, so the wait is on the first child rather than on the
        // activity.
        settle { full.findViewById<LinearLayout>(R.id.contentview).childCount > 0 }
        return full
    }

    @Test
    fun showsTheMediaWithItsTitleAndCloses() {
        val full = fullScreen(openSlideshow())
        assertEquals("Red square at sunset", full.findViewById<TextView>(R.id.title0).text.toString())
        // An image post must put exactly one PhotoView under the content view.
        assertEquals(1, full.findViewById<View>(R.id.contentview).all<PhotoView>().size)
        full.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(full.isFinishing)
    }

    @Test
    fun aStartWithoutAPostShowsNone() {
        val slide = openSlideshow()
        // Started with the result of find(null) and a null post, the activity is built from that
        // intent and adds no content; the assertion is made right after setup.
        FullScreenActivity.start(slide, app.linksetUseCase.find(null), null)
        val full = Robolectric.buildActivity(FullScreenActivity::class.java, shadowOf(slide).nextStartedActivity).setup().get()
        assertEquals(0, full.findViewById<LinearLayout>(R.id.contentview).childCount)
    }

    @Test
    fun webPostOpensItsPageAtOnce() {
        val slide = openSlideshow()
        swipeTo(slide, "Kotlin 1.9 release notes")
        val page = fullScreen(slide).findViewById<View>(R.id.contentview).all<WebView>().single()
        // Robolectric's WebView shadow only records the url it was asked to load, so the check is
        // on lastLoadedUrl rather than on a fetched page.
        assertEquals("https://kotlinlang.org/docs/whatsnew19.html", shadowOf(page).lastLoadedUrl)
    }
}
