/*
 * Declares how a Linkset is found, filled with posts and paging cursors, removed and read back,
 * plus hiding a post and building a query string.
 */
package com.cybetro.b21.clean.domain.reddit

import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.Sort
import com.cybetro.b21.models.SortTime
import com.cybetro.b21.models.reddit.Post

interface ILinksetUseCase {

    /**
     * Defaults to hot sort with no time window or query, and obeyOver18 on.
     */
    fun find(
        subreddit: String?,
        sort: Sort = Sort.HOT,
        time: SortTime? = null,
        query: String? = null,
        obeyOver18: Boolean = true
    ): Linkset

    fun add(linkset: Linkset, posts: List<Post>, after: String? = null, before: String? = null)
    fun buildQuery(user: String? = null, query: String? = null, site: String? = null): String?

    fun remove(linkset: Linkset)
    fun hide(post: Post)

    fun getPosts(linkset: Linkset): List<Post>
}
