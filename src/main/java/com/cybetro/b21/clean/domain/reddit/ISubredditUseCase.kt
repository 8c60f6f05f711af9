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
     * after defaults to null when no value is given.
     */
    data class Result(val list: List<Subreddit>, val after: String? = null)

    fun searchSubreddits(query: String?): Result
    fun subscribers(type: ApiSubreddit.Type = ApiSubreddit.Type.DEFAULT): Result
    fun unsubscribe(name: String)
    fun linkFlairList(name: String, refresh: Boolean = false): List<LinkFlair>
    fun getSubscribed(): List<Subreddit>
    fun delete(subreddit: Subreddit)
    /**
     * refresh defaults to false, as in linkFlairList.
     */
    fun about(name: String, refresh: Boolean = false): Subreddit
    fun getContributors(subreddit: String, after: String?): Result
    fun getCachedSubreddits(): List<SubredditDto>
    fun save(subreddit: Subreddit?)
    fun getPopular(): Result
    fun subscribe(subreddit: Subreddit, isSubscribed: Boolean? = null)
    fun getDefaultSubreddit(): Subreddit
    fun getMultiSubreddits(): List<Subreddit>
    fun getModerated(): Result
    /**
     * Implementations inherit these defaults and cannot redeclare them. name and subreddits are
     * required, visibility is PRIVATE, and every styling field may be null.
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
