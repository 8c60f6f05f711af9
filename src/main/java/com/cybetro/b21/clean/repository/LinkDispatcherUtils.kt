/*
 * Helpers for Reddit links: a host check, and a path that loads one post and wraps it in a linkset
 * looked up under a random UUID.
 */
package com.cybetro.b21.clean.repository

import android.net.Uri
import com.cybetro.b21.clean.domain.ILinkDispatcherUseCase
import com.cybetro.b21.clean.domain.reddit.ICommentsUseCase
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.ext.normalizeName
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.reddit.Post
import java.util.UUID

object LinkDispatcherUtils {

    /**
     * Exact host comparison, so other subdomains such as old.reddit.com return false.
     */
    fun isRedditUri(uri: Uri) = uri.host == "www.reddit.com" || uri.host == "reddit.com"

    fun dispatchPost(id: String, subreddit: String,
                     commentsUseCase: ICommentsUseCase, linksetUseCase: ILinksetUseCase): ILinkDispatcherUseCase.Result {
        // Only the post from the comments result is kept; limit = 1 is passed to the comments
        // call.
        val post = commentsUseCase.comments(Post(id).apply {
            displayName = subreddit.normalizeName()
        }, limit = 1).post

        // A random UUID key means this lookup is not tied to any earlier linkset.
        val linkset: Linkset = linksetUseCase.find(UUID.randomUUID().toString())
        linksetUseCase.add(linkset, listOf(post))

        return ILinkDispatcherUseCase.Result(type = ILinkDispatcherUseCase.Type.POST,
            linkset = linkset, post = post)
    }

}
