/*
 * Lists the pages the subreddit manager can show. Each constant carries the string resource that
 * is used as its tab title, and the view model decides the tab order.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager

import com.cybetro.reddit.enhanced.R

enum class SubredditManagerType(val title: Int) {
	MINE(R.string.label_subreddit_manager_mine),
	EXCLUDE(R.string.label_subreddit_manager_exclude),
	CUSTOM(R.string.label_subreddit_manager_custom),
	SEARCH(R.string.label_subreddit_manager_search),
	FAVORITE(R.string.label_subreddit_manager_favorite),
	POPULAR(R.string.label_subreddit_manager_popular),
	ALL_MAIN(R.string.label_subreddit_manager_all_main)
}
