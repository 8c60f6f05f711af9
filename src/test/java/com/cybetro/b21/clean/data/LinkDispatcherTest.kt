/*
 * Resolves links through the app's link dispatcher against the forum server. A subreddit link
 * becomes a SUBREDDIT result and a post link loads the post into a linkset of its own. Other hosts
 * and subreddit subpages resolve to null.
 */
package com.cybetro.b21.clean.data

import android.net.Uri
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.domain.ILinkDispatcherUseCase.Type
import com.cybetro.b21.clean.repository.LinkDispatcherUtils.isRedditUri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LinkDispatcherTest : ForumTest() {
    private fun resolve(link: String) = app.linkDispatcherUseCase.resolveLink(Uri.parse(link))

    @Test
    fun subredditLinksRouteAndOthersAreRefused() {
        assertTrue(isRedditUri(Uri.parse("https://reddit.com/r/pics")))
        assertFalse(isRedditUri(Uri.parse("https://example.com/r/pics")))
        assertNull(resolve("https://example.com/r/pics"))
        // A subreddit subpage does not count as a subreddit link either.
        assertNull(resolve("https://www.reddit.com/r/pics/about"))

        val result = resolve("https://www.reddit.com/r/pics/")!!
        // The result's url carries the bare subreddit name.
        assertEquals(Type.SUBREDDIT to "pics", result.type to result.url)
    }

    @Test
    fun postLinkFetchesThePostIntoItsOwnLinkset() {
        val result = resolve("https://www.reddit.com/r/kotlin/comments/p7/coroutines_or_threads/")!!
        assertEquals(Type.POST, result.type)
        assertEquals("Coroutines or threads for a small server?", result.post!!.title)
        // The linkset holds just that one post.
        assertEquals(listOf(result.post), app.linksetUseCase.getPosts(result.linkset!!))
    }
}
