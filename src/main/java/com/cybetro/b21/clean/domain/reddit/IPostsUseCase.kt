/*
 * Declares the post operations: searching a subreddit or query for a page of posts, reading a
 * Linkset's posts, submitting, voting, saving, marking visited and looking up a Linkset's
 * subreddit. The listing calls return a PostsResultDto that pairs the Linkset with its posts.
 */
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
     * obeyOver18 and hideRead take their defaults from Settings each time the call is made. A
     * later Settings change therefore affects calls that omit them. limit defaults to 15.
     */
    fun searchPosts(
        subreddit: String? = null,
        sort: Sort = Sort.HOT,
        after: String? = null,
        time: SortTime? = null,
        obeyOver18: Boolean = !Settings.isShowNsfwPosts,
        refresh: Boolean = false,
        useCache: Boolean = true,
        hideRead: Boolean = Settings.isHideReadPosts,
        query: String? = null,
        limit: Int = 15
    ): PostsResultDto

    /**
     * hideRead reads Settings at call time.
     */
    fun linksetPosts(
        linkset: Linkset,
        refresh: Boolean = false,
        useCache: Boolean = false,
        hideRead: Boolean = Settings.isHideReadPosts,
        after: String? = null,
    ): PostsResultDto

    /**
     * Only title, selfText, linkUrl and community have no default; the flags pick the kind of post.
     */
    fun submit(
        title: String, selfText: String, linkUrl: String?, community: String, flairId: String? = null,
        isSelf: Boolean = false, isLink: Boolean = false, hasText: Boolean = false,
        hasUrl: Boolean = false, link: String? = null, eventStart: Date? = null,
        eventEnd: Date? = null, flairText: String? = null, isOriginal: Boolean = false,
        sendReplies: Boolean = false, nsfw: Boolean = false,
        spoiler: Boolean = false
    ): String

    /**
     * up is a single non-null flag, unlike the nullable up and down pair in comment voting.
     */
    fun vote(post: Post, up: Boolean): Post

    fun toggleSave(post: Post)

    data class PostsResultDto(val linkset: Linkset, val list: List<Post>)

    fun getSubreddit(linkset: Linkset): Subreddit?
    fun setVisited(post: Post, visited: Boolean)
}
