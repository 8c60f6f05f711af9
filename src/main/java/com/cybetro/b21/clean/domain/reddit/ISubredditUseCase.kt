/*
 * Declares the subreddit operations: popular lists, search, subscriptions and subscribing,
 * favorites, flair lists, a default subreddit, cached subreddits, and custom feeds that are
 * updated with a visibility or deleted. List calls return a Result with an optional after cursor.
 */
package com.cybetro.b21.clean.domain.reddit

import com.cybetro.b21.models.dto.SubredditDto
import com.cybetro.b21.models.reddit.LinkFlair
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.network.apis.reddit.ApiSubreddit

interface ISubredditUseCase {
    /**
     * api holds the lowercase string for each visibility.
     */
    enum class MultiVisibility(val api: String){
        PRIVATE("private"),
        PUBLIC("public"),
        HIDDEN("hidden");
    }

    /**
     * after is the paging cursor and defaults to null.
     */
    data class Result(val list: List<Subreddit>, val after: String? = null)

    fun popular(after: String?): Result
    fun getSubscriptions(type: ApiSubreddit.Type = ApiSubreddit.Type.DEFAULT): Result
    fun deleteCustomFeed(name: String)
    fun linkFlairList(subredditUrl: String, includeModOnly: Boolean = false): List<LinkFlair>
    fun getPredefined(): List<Subreddit>
    fun toggleFavorite(subreddit: Subreddit)
    /**
     * custom defaults to false, as includeModOnly in linkFlairList: true reads a custom feed.
     */
    fun about(name: String, custom: Boolean = false): Subreddit
    fun search(query: String, after: String?): Result
    fun getCachedSubreddits(): List<SubredditDto>
    fun setDefaultSubreddit(subreddit: Subreddit?)
    fun getAllCached(): Result
    /**
     * forceSubscribe is nullable and defaults to null, which gives a third state beside true and
     * false.
     */
    fun subscribe(subreddit: Subreddit, forceSubscribe: Boolean? = null)
    fun getDefaultSubreddit(): Subreddit
    fun getMultiSubreddits(): List<Subreddit>
    fun getCustomFeeds(): Result
    /**
     * Only name and subreddits need values. visibility defaults to PRIVATE and the other
     * parameters default to null.
     */
    fun updateCustom(
        name: String,
        visibility: MultiVisibility = MultiVisibility.PRIVATE,
        subreddits: List<String>,
        title: String? = null,
        description: String? = null,
        iconName: String? = null,
        keyColor: String? = null
    )
}
