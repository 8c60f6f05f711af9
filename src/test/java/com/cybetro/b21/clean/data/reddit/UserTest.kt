/*
 * Reads a profile, its trophies, a mixed post-and-comment overview and the inbox through the use
 * cases, and compares them with the server's fixture data. Karma is turned into text so that one
 * list can hold the name, the id and both numbers.
 */
package com.cybetro.b21.clean.data.reddit

import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.domain.reddit.IMessagesUseCase.Type
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.Post
import org.junit.Assert.assertEquals
import org.junit.Test

class UserTest : ForumTest() {
    @Test
    fun profileTrophiesAndOverview() {
        val bob = app.userUseCase.getUser("bob")!!
        assertEquals(listOf("bob", "b0b", "980", "3120"), listOf(bob.name, bob.id, "${bob.linkKarma}", "${bob.commentKarma}"))
        assertEquals(listOf("Verified Email"), app.userUseCase.getTrophies("bob").map { it.name })

        val overview = app.userUseCase.getOverview("carol", "overview", null).data
        // Overview items are Posts or Comments; anything that is not a Post is cast to Comment, so
        // any other type would throw here.
        assertEquals(listOf("p12", "p9", "c6", "c4", "c9", "c13"), overview.map { if (it is Post) it.id else (it as Comment).id })
    }

    @Test
    fun inboxNewestFirstAndByCategory() {
        signIn()
        val inbox = app.messagesUseCase.loadMessages(Type.ALL, null).list
        // The All box is ordered newest first and mixes private messages with comments; each
        // category box below holds one subset of it.
        assertEquals(listOf("t4_m1", "t1_c4", "t1_c3", "t1_c1", "t4_m2"), inbox.map { it.name })
        assertEquals(listOf("t1_c3"), app.messagesUseCase.loadMessages(Type.COMMENT_REPLIES, null).list.map { it.name })
        assertEquals(listOf("t1_c4"), app.messagesUseCase.loadMessages(Type.MENTIONS, null).list.map { it.name })
    }
}
