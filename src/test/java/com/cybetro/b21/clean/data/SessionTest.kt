package com.cybetro.b21.clean.data

import com.cybetro.b21.AuthException
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.domain.reddit.IMessagesUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionTest : ForumTest() {
    @Test
    fun signInExchangesTheCodeAndRefreshesAnExpiredToken() {
        val session = app.sessionUseCase
        assertFalse(session.isLoggedIn())
        val back = authorize("alice")
        assertTrue(back, back.startsWith(session.redirectUri) && "code=" in back)

        session.setRefreshToken(back)
        assertTrue(session.isLoggedIn())
        assertEquals("alice", session.loadUser(true).name)

        server.expireTokens()
        val inbox = app.messagesUseCase.loadMessages(IMessagesUseCase.Type.ALL, null)
        assertEquals("Meetup?", inbox.list.first().subject)
        assertTrue(server.requests().count { it.startsWith("POST /api/v1/access_token") } == 2)
    }

    @Test
    fun tamperedStateIsRefused() {
        val back = authorize("alice")
        assertThrows(AuthException::class.java) { app.sessionUseCase.setRefreshToken(back.replace("state=", "state=x")) }
        assertFalse(app.sessionUseCase.isLoggedIn())
    }
}
