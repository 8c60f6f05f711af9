/*
 * Compares lists of post ids in the order the server returns them, sorted NEW in pages of 5 unless
 * a test sets a limit. After each signed-in action it checks the server's records of votes and new
 * posts.
 */
package com.cybetro.b21.clean.data.reddit

import com.cybetro.b21.AuthException
import com.cybetro.b21.ForumTest
import com.cybetro.b21.SubmitPostException
import com.cybetro.b21.VoteException
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase.PostsResultDto
import com.cybetro.b21.models.Sort
import com.cybetro.b21.models.reddit.Post
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Feeds, search, votes and submit through the posts interactor, called the way the feed screen calls it. */
class PostsTest : ForumTest() {
    /** A feed page as PostsViewModel asks for it: (path, sort, after, time, obeyOver18, reset, cache, hideRead, query). */
    private fun page(path: String?, after: String? = null, query: String? = null, limit: Int = 5): PostsResultDto =
        app.postsUseCase.searchPosts(path, Sort.NEW, after, null, true, false, false, false, query, limit)

    private fun ids(result: PostsResultDto) = result.list.map { it.id }

    @Test
    fun frontPageAndItsNextPage() {
        val first = page(null)
        // The front page mixes subreddits, newest first.
        assertEquals(listOf("p12", "p9", "p5", "p1", "p2"), ids(first))
        // linkset.after from the first page fetches the next five.
        assertEquals(listOf("p7", "p3", "p4", "p6", "p8"), ids(page(null, first.linkset.after)))
    }

    @Test
    fun subredditFeedAndItsNextPage() {
        val first = page("r/kotlin", limit = 2)
        assertEquals(listOf("p9", "p7"), ids(first))
        // The second request passes the first page's after.
        val next = page("r/kotlin", first.linkset.after, limit = 2)
        assertEquals(listOf("p8", "p13"), ids(next))
        // No after means r/kotlin has no third page.
        assertNull(next.linkset.after)
    }

    @Test
    fun searchWithAQueryBuiltFromAuthorAndText() {
        // A query that limits results to author alice, with no text or other field.
        val query = app.linksetUseCase.buildQuery("alice", null, null)
        val result = page("r/pics", query = query, limit = 25)
        // Only alice's posts in r/pics come back, and the author is kept in the linkset.
        assertEquals(listOf("p1", "p3"), ids(result))
        assertEquals("alice", result.linkset.user)
    }

    @Test
    fun voteNeedsSignInThenTheServerRecordsItAndTheScoreFollows() {
        val post = page("r/kotlin").list.first { it.id == "p9" }
        // Voting before sign-in throws AuthException.
        assertThrows(AuthException::class.java) { app.postsUseCase.vote(post, true) }

        signIn()
        // p9 starts at 25 points. An upvote gives 26, and switching to a downvote removes it and
        // subtracts one, giving 24.
        assertEquals(26, app.postsUseCase.vote(post, true).score)
        assertEquals(1, server.voteOf("alice", "t3_p9"))
        assertEquals(24, app.postsUseCase.vote(post, false).score)
        assertEquals(-1, server.voteOf("alice", "t3_p9"))
        // The server's stored score matches the last vote.
        assertEquals(24, server.score("t3_p9"))
        // the stand-in refuses a vote on a post it does not have
        assertThrows(VoteException::class.java) { app.postsUseCase.vote(Post(name = "t3_gone"), true) }
    }

    @Test
    fun submitSelfPost() {
        signIn()
        // The returned URL includes the id the server gave the post.
        val url = app.postsUseCase.submit("Flows or channels?", "Which do you pick?", null, "kotlin", isSelf = true)
        val created = server.createdPosts().single()
        assertTrue(url, url.contains("/r/kotlin/comments/${created.id}/"))
        assertEquals("Flows or channels?" to "Which do you pick?", created.title to created.selftext)

        // An empty title is refused, and the server still holds only one post.
        assertThrows(SubmitPostException::class.java) { app.postsUseCase.submit("", "text", null, "kotlin", isSelf = true) }
        assertEquals(1, server.createdPosts().size)

        // with neither kind flag, text alone makes a text post
        app.postsUseCase.submit("Just text", "No link here.", null, "kotlin", hasText = true)
        assertEquals("No link here.", server.createdPosts().last().selftext)
    }
}
