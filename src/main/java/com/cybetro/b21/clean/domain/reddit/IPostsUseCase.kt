package com.cybetro.b21.clean.domain.reddit

import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.Sort
import com.cybetro.b21.models.SortTime
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.models.settings.Settings
import java.util.Date

interface IPostsUseCase {
    /**
     * Default arguments are evaluated on each call, so they follow the current Settings:
     * obeyOver18 is the inverse of isShowNsfwPosts, and hideRead follows isHideReadPosts. limit
     * defaults to 15.
     */
    fun posts(
        query: String? = null,
        sort: Sort = Sort.HOT,
        subreddit: String? = null,
        time: SortTime? = null,
        obeyOver18: Boolean = !Settings.isShowNsfwPosts,
        refresh: Boolean = false,
        filterOut: Boolean = true,
        hideRead: Boolean = Settings.isHideReadPosts,
        after: String? = null,
        limit: Int = 15
    ): PostsResultDto

    /**
     * hideRead reads Settings at call time; hideStickied stays off unless asked.
     */
    fun posts(
        linkset: Linkset,
        refresh: Boolean = false,
        hideStickied: Boolean = false,
        hideRead: Boolean = Settings.isHideReadPosts,
        after: String? = null,
    ): PostsResultDto

    /**
     * Only subreddit, kind, text and title have no default, and text may be null.
     */
    fun submit(
        subreddit: String, kind: String, text: String?, title: String, url: String? = null,
        isNsfw: Boolean = false, isSpoiler: Boolean = false, sendReplies: Boolean = false,
        isSticky: Boolean = false, flairId: String? = null, publishAt: Date? = null,
        endAt: Date? = null, flairText: String? = null, isLocked: Boolean = false,
        notifyInbox: Boolean = false, isPrivate: Boolean = false,
        isCollection: Boolean = false
    ): String

    fun editPost(post: Post, value: Boolean): Post

    fun deletePost(post: Post)

    data class PostsResultDto(val linkset: Linkset, val list: List<Post>)

    fun getSubreddit(linkset: Linkset): Subreddit?
    fun setSpoiler(post: Post, spoiler: Boolean)
}
