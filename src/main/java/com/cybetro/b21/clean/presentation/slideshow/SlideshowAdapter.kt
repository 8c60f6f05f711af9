package com.cybetro.b21.clean.presentation.slideshow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cybetro.b21.clean.presentation.post_detail.PostFragment
import com.cybetro.b21.models.reddit.Post

/**
 * Shows one page per post, plus a trailing loading page while more posts are expected.
 */
class SlideshowAdapter(activity: FragmentActivity, private val listener: Listener): FragmentStateAdapter(activity) {
    interface Listener {
        fun onLoadMore()
    }

    private var hasMore = false
    val posts = mutableListOf<Post>()
    /**
     * Each loading page gets a fragment of its own: the pager cannot add one instance twice.
     */
    private val loadingFragment get() = SlideShowLoadingFragment()

    override fun createFragment(position: Int): Fragment {
        // Type 100 is a post and 101 is the loading page.
        return if(getItemViewType(position) == 100) {
            PostFragment.newInstance(posts[position])
        } else {
            // the trailing loading page asks for the next posts
            loadingFragment.also { listener.onLoadMore() }
        }
    }

    fun addPosts(posts: List<Post>, hasMore: Boolean) {
        // A loading page's place goes to the first new post, so the page shown becomes that post;
        // the rest, and a new loading page, are added after it.
        val last = itemCount
        val place = this.posts.size
        this.hasMore = hasMore
        this.posts.addAll(posts)
        if (last > place && itemCount > place) notifyItemChanged(place)
        if (itemCount > last) notifyItemRangeInserted(last, itemCount - last)
        if (itemCount < last) notifyItemRemoved(place)
    }

    /**
     * For example, 5 posts with hasMore give 6 pages, and index 5 is the loading page.
     */
    override fun getItemCount(): Int = posts.size + if (hasMore) 1 else 0
    fun getPost(position: Int): Post = posts[position]

    override fun getItemViewType(position: Int): Int = if (position == posts.size) 101 else 100

    /** The loading page has an id of its own, so the post that takes its place is a new page that the pager resumes. */
    override fun getItemId(position: Int): Long = if (getItemViewType(position) == 101) -1L - position else position.toLong()
    override fun containsItem(itemId: Long): Boolean = itemId in 0L until posts.size || hasMore && itemId == -1L - posts.size
}
