/*
 * Turns a URI that LinkDispatcherUtils.isRedditUri accepts into a dispatch result by counting its
 * path segments. Post links are handed to LinkDispatcherUtils.dispatchPost, bare subreddit paths
 * yield a SUBREDDIT result, and anything else gives null.
 */
package com.cybetro.b21.clean.data

import android.net.Uri
import com.cybetro.b21.clean.domain.ILinkDispatcherUseCase
import com.cybetro.b21.clean.domain.reddit.ICommentsUseCase
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.clean.repository.LinkDispatcherUtils
import com.cybetro.b21.ext.normalizeName

class LinkDispatcherInteractor(
    private val linksetUseCase: ILinksetUseCase,
    private val commentsUseCase: ICommentsUseCase
) : ILinkDispatcherUseCase {

    fun isSupportedLink(uri: Uri): Boolean = LinkDispatcherUtils.isRedditUri(uri)

    override fun resolveLink(uri: Uri): ILinkDispatcherUseCase.Result? {
        if (!isSupportedLink(uri)) return null

        return when {
            // For "/r/pics/comments/abc/title" the segments are [r, pics, comments, abc, title],
            // size 5, so postId is "abc" and subreddit is "pics"; segments 0 and 2 are never
            // checked.
            uri.pathSegments.size >= 5 -> {
                val postId = uri.pathSegments[3]
                val subreddit = uri.pathSegments[1]
                LinkDispatcherUtils.dispatchPost(postId, subreddit, commentsUseCase, linksetUseCase)
            }
            // "/r/pics" has two segments and yields a SUBREDDIT result with normalizeName applied
            // to "pics"; three or four segments fall through to null.
            uri.pathSegments.size == 2 -> {
                val sub = uri.pathSegments[1].normalizeName()
                ILinkDispatcherUseCase.Result(ILinkDispatcherUseCase.Type.SUBREDDIT, sub)
            }
            else -> null
        }
    }
}
