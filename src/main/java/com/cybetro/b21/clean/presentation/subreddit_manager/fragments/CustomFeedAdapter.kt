/*
 * Lists custom feeds for one subreddit and adds a trailing row for creating a new feed. Feed rows
 * at positions 0 to items.size minus 1 bind the row's feed, the target subreddit and the listener.
 * Position items.size gets view type 100, which selects the create layout. For example, with 3
 * feeds the count is 4, and position 3 is the create row. onBind uses safe casts, so each binding
 * type receives only its own bind call.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager.fragments

import androidx.databinding.ViewDataBinding
import com.cybetro.b21.clean.presentation.subreddit_manager.bind
import com.cybetro.b21.databinding.ItemAddSubredditCustomFeedBinding
import com.cybetro.b21.databinding.ItemCreateCustomFeedBinding
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R

class CustomFeedAdapter(
    private val listener: Listener,
    private val subreddit: Subreddit
): CoreBindAdapter<Subreddit>() {
    interface Listener {
        fun onCustomFeedToggled(customSubreddit: Subreddit, subreddit: Subreddit, checked: Boolean)
        fun onCustomFeedCreated(customFeedName: String, subreddit: Subreddit)
    }

    override fun onBind(binding: ViewDataBinding, position: Int) {
        (binding as? ItemAddSubredditCustomFeedBinding)?.bind(items[position], subreddit, listener)
        (binding as? ItemCreateCustomFeedBinding)?.bind(subreddit, listener)
    }

    // one extra row at the end for creating a new custom feed
    override fun getItemCount(): Int = super.getItemCount() + 1

    /**
     * Only the position just past the last item gets type 100; every other position keeps the base
     * type.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == items.size) 100 else super.getItemViewType(position)

    override fun layoutRes(viewType: Int): Int =
        if (viewType == 100) R.layout.item_create_custom_feed
        else R.layout.item_add_subreddit_custom_feed
}
