/*
 * Keeps pages of posts in memory for each Linkset. find looks up a registered Linkset by its built
 * key, add registers it and appends only posts not already cached, and getPosts returns a copy of
 * the cached list. The LruCache holds up to 10000 linksets, each counted as one entry, so the
 * least recently used ones can be dropped together with their posts. linksetSet keeps registered
 * linksets until remove is called.
 */
package com.cybetro.b21.clean.data.reddit

import android.util.LruCache
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.Sort
import com.cybetro.b21.models.SortTime
import com.cybetro.b21.models.reddit.Post

class LinksetInteractor : ILinksetUseCase {
    private val linksetPostCache = LruCache<Linkset, MutableList<Post>>(10000)
    private val linksetSet = linkedSetOf<Linkset>()

    override fun find(
        subreddit: String?,
        sort: Sort,
        time: SortTime?,
        query: String?,
        obeyOver18: Boolean
    ): Linkset {
        val linksetKey = Linkset.buildKey(subreddit, sort, time, query)

        // An unknown key gets a fresh Linkset that find can return only after add registers it.
        return linksetSet.firstOrNull { it.key == linksetKey }
            ?: Linkset(subreddit, sort, time, query, obeyOver18)
    }

    override fun add(linkset: Linkset, posts: List<Post>, after: String?, before: String?) {
        linksetSet.add(linkset)

        // Add posts to the postCache
        if (!linksetPostCache.snapshot().keys.contains(linkset)) {
            linksetPostCache.put(linkset, arrayListOf())
        }

        // Verify posts are not duped by the API before adding them to the linkset
        val containedPosts = linksetPostCache[linkset]

        // containedPosts is the same list being appended to, so duplicates inside posts are also
        // dropped: [a, b, a] on an empty entry stores [a, b].
        posts.forEach { post ->
            if (!containedPosts.contains(post)) {
                linksetPostCache[linkset].add(post)
            }
        }

        // Set new after
        linkset.after = after
    }

    /**
     * Joins the trimmed query, author:user and site:site with spaces, adding .com to a site with
     * no dot: " cats ", "u1" and "example" give "cats author:u1 site:example.com", and all empty
     * gives null.
     */
    override fun buildQuery(user: String?, query: String?, site: String?): String? =
        StringBuilder().apply {
            if (!query.isNullOrEmpty()) {
                append(query.trim())
            }

            if (!user.isNullOrEmpty()) {
                if (length > 0) append(" ")
                append("author:").append(user)
            }

            if (!site.isNullOrEmpty()) {
                if (length > 0) append(" ")
                append("site:").append(site)

                if (!site.contains(".")) {
                    append(".com")
                }
            }
        }
            .takeIf { it.isNotEmpty() }
            ?.toString()

    override fun remove(linkset: Linkset) {
        linksetPostCache.remove(linkset)
        linksetSet.remove(linkset)
    }

    /**
     * Writes the passed instance into the index of the equal post found in each cached list.
     */
    override fun hide(post: Post) {
        // Replace this post in every cached linkset that contains it
        linksetPostCache.snapshot().keys.forEach { linkset ->
            linksetPostCache[linkset].indexOf(post)
                .takeIf { it >= 0 }
                ?.let { linksetPostCache[linkset][it] = post }
        }
    }

    override fun getPosts(linkset: Linkset): List<Post> {
        return linksetPostCache[linkset]?.toList() ?: emptyList()
    }
}
