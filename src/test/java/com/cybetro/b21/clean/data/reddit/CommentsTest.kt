/*
 * Loads p7's comment tree, expands its more stub, and replies and votes through the comments
 * interactor. Results are compared as name@depth lists in display order.
 */
package com.cybetro.b21.clean.data.reddit

import com.cybetro.b21.ForumTest
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.thread
import org.junit.Assert.assertEquals
import org.junit.Test

class CommentsTest : ForumTest() {
    /**
     * Only id and displayName are set; comments fetches the rest, as the title check shows.
     */
    private val post = Post("p7").apply { displayName = "kotlin" }

    @Test
    fun commentsOfAPostThenTheMoreStub() {
        val page = app.commentsUseCase.comments(post)
        assertEquals("Coroutines or threads for a small server?", page.post.title)
        // The order is depth-first: each reply follows its parent with a depth one higher, so c3
        // sits under c2, which sits under c1.
        assertEquals(listOf("t1_c1@0", "t1_c2@1", "t1_c3@2", "t1_c9@1", "t1_c4@0", "t1_c5@1", "t1_c6@0"), page.list.thread())

        val more = app.commentsUseCase.loadMoreComments(page.more!!, page.post, null)
        // The expanded list starts again with c6, then c8 under it, then c7.
        assertEquals(listOf("t1_c6@0", "t1_c8@1", "t1_c7@0"), more.list.thread())
    }

    @Test
    fun replyAndVoteOnAComment() {
        signIn()
        val reply = app.commentsUseCase.reply("t1_c3", "Noted.", 2)
        // A reply to a depth-2 comment is at depth 3.
        assertEquals(Triple("Noted.", "t1_c3", 3), Triple(reply.body, reply.parentId, reply.depth))
        assertEquals(reply.id, server.createdComments().single().id)

        val c1 = app.commentsUseCase.comments(post).list.first() as Comment
        // After the upvote, the returned score and the server's stored score agree.
        assertEquals(53, app.commentsUseCase.vote(c1, true, false)!!.score)
        assertEquals(1, server.voteOf("alice", "t1_c1"))
        assertEquals(53, server.score("t1_c1"))
    }
}
