/*
 * Checks sign-in against the forum server: the code exchange, a token refresh after the server
 * expires the tokens, and refusal of an altered state.
 */
package com.cybetro.b21.clean.data

import com.cybetro.b21.AuthException
import com.cybetro.b21.ForumTest
import com.cybetro.b21.models.reddit.Post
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
        // The redirect goes to the app's redirect URI and carries a code.
        assertTrue(back, back.startsWith(session.redirectUri) && "code=" in back)

        session.retrieveTokens(back)
        assertTrue(session.isLoggedIn())
        assertEquals("alice", session.loadUser(true).name)

        server.expireTokens()
        // The saved listing holds only p8, and reading it needs a fresh token after the expiry.
        val saved = app.userUseCase.getOverview("alice", "saved", null).data.single() as Post
        assertEquals("p8", saved.id)
        // Two token requests: the code exchange and the refresh.
        assertEquals(2, server.requests().count { it.startsWith("POST /api/v1/access_token") })
    }

    @Test
    fun tamperedStateIsRefused() {
        val back = authorize("alice")
        // Prefixing the state value with x makes it differ from the one the app sent.
        assertThrows(AuthException::class.java) { app.sessionUseCase.retrieveTokens(back.replace("state=", "state=x")) }
        assertFalse(app.sessionUseCase.isLoggedIn())
    }
}
