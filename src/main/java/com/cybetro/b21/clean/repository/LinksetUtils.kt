/*
 * Post-list filters backed by the default Realm: hiding visited posts, dropping NSFW and
 * blacklisted posts, and flagging visited ones. Each function opens and refreshes its own Realm
 * instance to see the latest writes, and closes it before returning.
 */
package com.cybetro.b21.clean.repository

import android.net.Uri
import com.cybetro.b21.models.BlackList
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.settings.Settings
import io.realm.Realm

object LinksetUtils {
    fun filterPostsByVisits(linksetPosts: List<Post>, posts: List<Post>, filterVisited: Boolean,
                            includeUrls: Boolean): List<Post> {
        val realm = Realm.getDefaultInstance().apply {
            refresh()
        }

        val visits = PostVisitUtils.queryVisits(realm,
            posts.map { it.name }, if (includeUrls) posts.map { it.url ?: "" } else null) ?: listOf()

        // When not filtering, posts come back unchanged, although the visit query above has
        // already run.
        if (!filterVisited) {
            realm.close()
            return posts
        }

        return posts
            .filterNot {     // posts outside the linkset that were visited, matched by both uid and url
                // Posts in the linkset are always kept. The uid and url checks are separate any
                // calls, so they may match different visit records.
                !linksetPosts.contains(it) &&
                    visits.any { postVisit -> postVisit.uid == it.name } &&
                    visits.any { postVisit -> postVisit.url == it.url && !it.url.isNullOrEmpty() && it.url != "self.reddit" }
            }.also {
                // Closed only after the filter has read the visits.
                realm.close()
            }
    }

    fun filterBlacklisted(posts: List<Post>): List<Post> {
        val realm = Realm.getDefaultInstance().apply { refresh() }
        val blacklistNames = mutableListOf<String>()
        val blacklistDomains= mutableListOf<String>()

        realm.where(BlackList::class.java).findAll().forEach {
            if (it.type == BlackList.Type.DOMAIN) blacklistDomains.add(it.data)
            else blacklistNames.add(it.data)
        }

        return posts
            .filter {
                Settings.isShowNsfwPosts || !it.isOver18()
            }
            .filterNot {
                blacklistNames.contains(it.subreddit)
            }
            .filterNot {
                // Domain is the host up to its first dot, e.g. imgur.com gives imgur; a null url
                // or host yields null, which never matches, so the post is kept.
                val domain =  it.url?.let {
                    Uri.parse(it).host?.run {
                        substring(0, indexOf("."))
                    }
                }
                blacklistDomains.contains(domain)
            }.also {
                realm.close()
            }
    }

    fun markVisited(posts: List<Post>, linksetPosts: List<Post>) {
        val realm = Realm.getDefaultInstance().apply { refresh() }
        PostVisitUtils.queryVisits(realm, posts.map { it.name })?.forEach { postVisit ->
            posts.firstOrNull { it.name == postVisit.uid && !linksetPosts.contains(it) }?.apply {
                isVisited = true
            }
        }
        realm.close()
    }

}
