/*
 * Supplies the pager's two pages in the order held by items, which the activity assigns before it
 * attaches this adapter.
 */
package com.cybetro.b21.clean.presentation.edit_custom_feed

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cybetro.b21.clean.presentation.edit_custom_feed.fragments.AbsCustomFeedFragment
import com.cybetro.b21.clean.presentation.edit_custom_feed.fragments.CustomFeedFormFragment
import com.cybetro.b21.clean.presentation.edit_custom_feed.fragments.CustomFeedSubredditsFragment
import com.cybetro.reddit.enhanced.R

class CustomFeedAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    enum class Item(@StringRes val title: Int) {
        LIST(R.string.label_custom_feed_subreddits),
        FORM(R.string.label_custom_feed_form),
    }

    /**
     * Reading this before the activity assigns it throws, so the adapter must not be attached
     * earlier.
     */
    lateinit var items: List<Item>

    /**
     * Any item other than FORM gets the subreddit list page, and each call creates a new fragment.
     */
    override fun createFragment(position: Int): AbsCustomFeedFragment = when(items[position]) {
        Item.FORM -> CustomFeedFormFragment()
        else -> CustomFeedSubredditsFragment()
    }

    override fun getItemCount() = items.size
}
