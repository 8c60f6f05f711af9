/*
 * Groups subreddits into typed sections for display. The companion builds one SubredditDto per
 * group, Type ties each group to a string resource for its header, and Item pairs a single
 * subreddit with the group it came from.
 */
package com.cybetro.b21.models.dto

import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.reddit.enhanced.R

data class SubredditDto(val type: Type, val list: List<Subreddit>) {
    companion object {
        /**
         * Returns null for an empty list, so callers can drop groups that have nothing in them.
         */
        private fun createIfNotEmpty(type: Type, list: List<Subreddit>): SubredditDto? =
            if (list.isNotEmpty()) SubredditDto(type, list) else null

        /**
         * Unlike the other factories, this always returns a DTO, even for an empty list.
         */
        fun createDefault(list: List<Subreddit>) = SubredditDto(Type.DEFAULT, list)
        fun createFavorite(list: List<Subreddit>) = createIfNotEmpty(Type.FAVORITE, list)
        fun createCustom(list: List<Subreddit>) = createIfNotEmpty(Type.CUSTOM, list)
        fun createSubscribed(list: List<Subreddit>) = createIfNotEmpty(Type.SUBSCRIBED, list)
    }

    enum class Type(val nameRes: Int) {
        DEFAULT(R.string.subreddit_group_predefined),
        FAVORITE(R.string.subreddit_group_favorite),
        CUSTOM(R.string.subreddit_group_custom),
        SUBSCRIBED(R.string.subreddit_group_subscribed),
        MODERATED(R.string.subreddit_group_moderated),
        POPULAR(R.string.subreddit_group_popular),
        NEW(R.string.subreddit_group_new),
        TRENDING(R.string.subreddit_group_trending)
    }

    data class Item(val type: Type, val subreddit: Subreddit)
}
