/*
 * Shared helpers for screen tests that reach posts through the launcher. openSlideshow taps the
 * first feed card, builds the SlideShowActivity it started, and waits for a title and a current
 * page. swipeTo jumps the pager and waits until that post's page is resumed. Pager fragments are
 * found by the tag f plus the current item index, the view-tree helpers flatten a hierarchy depth
 * first, and the menu and dialog helpers read Robolectric's record of popups and shown dialogs.
 */
package com.cybetro.b21.clean.presentation.slideshow

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.presentation.post_detail.PostFragment
import com.cybetro.reddit.enhanced.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** Opens the screens of posts and media the way a user reaches them: the launcher's feed, then a card. */
abstract class ScreenTest : ForumTest() {
    /** Taps the feed's first card and opens the slideshow it starts. */
    fun openSlideshow(): SlideShowActivity {
        val main = launch()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        list.cards().first().performClick()
        val slide = Robolectric.buildActivity(SlideShowActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Waits for both the bar's title and a page, because callers read either one right away.
        settle { slide.title().isNotEmpty() && page(slide) != null }
        return slide
    }

    /** Swipes the slideshow to the post with [title] and waits until its page is the resumed one. */
    fun swipeTo(slide: SlideShowActivity, title: String): PostFragment {
        val index = slide.adapter().posts.indexOfFirst { it.title == title }
        // With an unknown title the index is -1, and the page's title then never matches the wait.
        slide.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(index, false)
        settle { page(slide)?.let { it.post.title == title && it.isResumed } == true }
        return page(slide)!!
    }

    fun SlideShowActivity.adapter() = findViewById<ViewPager2>(R.id.viewPager).adapter as SlideshowAdapter
    fun SlideShowActivity.subtitle() = findViewById<View>(R.id.bottomBarView).findViewById<TextView>(R.id.subtitleView).text.toString()
    fun SlideShowActivity.title() = findViewById<View>(R.id.bottomBarView).findViewById<TextView>(R.id.titleView).text.toString()

    /** The page the pager shows now. */
    fun page(slide: SlideShowActivity): PostFragment? =
        slide.supportFragmentManager.findFragmentByTag("f${slide.findViewById<ViewPager2>(R.id.viewPager).currentItem}") as? PostFragment

    /** The comment list's row at [position], bound by the list's own adapter the way it binds the rows on screen. */
    @Suppress("UNCHECKED_CAST")
    fun RecyclerView.row(position: Int): View {
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A new holder is created and bound apart from the list, so rows that are not laid out can
        // still be reached, but the result is a separate view from any row on screen.
        return adapter.createViewHolder(this, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }

    /** The messages of the dialogs on screen. */
    fun dialogs(): List<String> = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() }

    /** Taps the item [id] of the popup menu shown last. */
    fun tapMenu(id: Int) {
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The click listener is called directly with the item, without the menu being shown on
        // screen.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
    }

    /** Every view of type [T] in this view's tree, itself included. */
    inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

    /**
     * Depth first: a view comes before its children, and the children come in child order.
     */
    fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

    /** The texts of the text views in this view's tree. */
    fun View.texts() = all<TextView>().map { it.text.toString() }
}
