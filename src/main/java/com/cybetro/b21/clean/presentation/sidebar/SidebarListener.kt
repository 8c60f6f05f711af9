/*
 * Defines the callbacks between the sidebar UI and its host. Hosts supply only join and favorite.
 * The default members build a popup menu whose titles match the subreddit's current subscribe and
 * favorite flags. Clicks in that menu are routed back through the interface methods, so the
 * implementing class's overrides receive them.
 */
package com.cybetro.b21.clean.presentation.sidebar

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AddToCustomFragment
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.reddit.enhanced.R

interface SidebarListener {
    fun openAddToCustom(activity: FragmentActivity, subreddit: Subreddit) {
        AddToCustomFragment.show(activity, subreddit = subreddit)
    }

    fun joinSubreddit(subreddit: Subreddit)
    fun favoriteSubreddit(subreddit: Subreddit)

    /**
     * Does nothing by default, so hosts implement it only if they handle search.
     */
    fun onSearchClick(subreddit: Subreddit) {}

    fun openMoreMenu(activity: FragmentActivity, subreddit: Subreddit, anchorView: View) {
        val popupMenu = PopupMenu(activity, anchorView)
        popupMenu.inflate(R.menu.sidebar_more_actions)

        popupMenu.menu.findItem(R.id.action_join).setTitle(
            if (subreddit.isSubscribed) R.string.subreddit_action_leave else R.string.subreddit_action_join
        )

        popupMenu.menu.findItem(R.id.action_favorite).setTitle(
            if (subreddit.isFavorite) R.string.subreddit_action_unfavorite else R.string.subreddit_action_favorite
        )

        // A custom feed cannot be added to another custom feed, so that entry is hidden for such
        // subreddits.
        popupMenu.menu.findItem(R.id.action_custom_feed).isVisible = !subreddit.isCustom()

        popupMenu.setOnMenuItemClickListener {
            handleMenuItem(subreddit, activity, it)
        }
        popupMenu.show()
    }

    private fun handleMenuItem(subreddit: Subreddit, activity: FragmentActivity, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_custom_feed -> openAddToCustom(activity, subreddit)
            R.id.action_join -> joinSubreddit(subreddit)
            R.id.action_favorite -> favoriteSubreddit(subreddit)
        }
        // Reports every click as consumed, including ids that match no branch.
        return true
    }
}
