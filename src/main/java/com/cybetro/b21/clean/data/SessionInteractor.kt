/*
 * Runs an OAuth-style login against ApiSession and keeps the resulting tokens in SharedPreferences
 * under "access" and "refresh". The redirect URL's state must match a random per-instance value
 * before its code is exchanged for tokens. Both the code exchange and token refresh store their
 * results through saveTokens, which also copies the access token into ISessionUseCase.accessToken.
 * The profile from getMe is cached in a companion field that all instances share.
 */
package com.cybetro.b21.clean.data

import android.content.SharedPreferences
import android.net.Uri
import com.cybetro.b21.AuthException
import com.cybetro.b21.OAuthTokenException
import com.cybetro.b21.RefreshTokenException
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.clean.repository.UsersUtils
import com.cybetro.b21.models.reddit.User
import com.cybetro.b21.network.apis.reddit.ApiSession
import java.util.UUID
import javax.inject.Inject

class SessionInteractor @Inject constructor(
    private val apiSession: ApiSession,
    private val prefs: SharedPreferences
) : ISessionUseCase {
    /**
     * A new value is made for each instance, so a redirect carrying another instance's state fails
     * both checks.
     */
    override val state = UUID.randomUUID().toString().take(5)
    override val clientId = "CLIENT_ID_PLACEHOLDER"
    override val redirectUri = "https://redirect.example/redirect"

    override fun isValidState(url: String?): Boolean {
        // A null url becomes an empty string, which fails this check.
        if (!(url ?: "").contains(redirectUri)) return false
        // A parse failure yields null, which never equals state.
        return runCatching { Uri.parse(url).getQueryParameter("state") }.getOrNull() == state
    }

    // Reads the stored access token and publishes it to the shared holder
    override val savedAccessToken: String?
        get() {
            val token = prefs.getString("access", null)
            token?.also { ISessionUseCase.accessToken = it }

            return token
        }

    val savedRefreshToken: String?
        get() = prefs.getString("refresh", null)

    override fun isLoggedIn(): Boolean {
        // An empty stored token counts as logged out.
        return !savedAccessToken.isNullOrEmpty()
    }

    override fun refreshToken() {
        val response = apiSession.refreshToken(
            refreshToken = savedRefreshToken,
            authorization = credentials
        ).execute()

        if (!response.isSuccessful) throw RefreshTokenException()
        val result = response.body()
        // A null body stores nothing, but the editor still commits.
        saveTokens(result?.refreshToken, result?.accessToken)
    }

    override fun retrieveTokens(url: String?) {
        val uri = url?.let { Uri.parse(it) } ?: throw IllegalArgumentException()
        val errorParam = uri.getQueryParameter("error")
        // The provider's error is checked before state, so it is reported even when the state does
        // not match.
        errorParam?.also { throw OAuthTokenException(it) }
        if (uri.getQueryParameter("state") != state) throw AuthException()
        val code = uri.getQueryParameter("code")
        val response = apiSession.accessToken(
            code = code,
            redirectUri = redirectUri,
            authorization = credentials
        ).execute()

        if (!response.isSuccessful) throw AuthException()
        val result = response.body()
        saveTokens(result?.refreshToken, result?.accessToken)
    }

    fun saveTokens(refresh: String?, access: String?) {
        prefs.edit().apply {
            // A null value leaves the old entry in place, so a refresh reply without a new refresh
            // token keeps the old one.
            refresh?.also { putString("refresh", it) }
            access?.also {
                putString("access", it)
                ISessionUseCase.accessToken = it
            }
            // commit writes synchronously before returning.
            commit()
        }
    }

    override val user: User?
        get() = cachedUser ?: loadUser(true)


    override fun loadUser(cache: Boolean): User {
        val response = apiSession.getMe().execute()
        // A failed call returns an empty User, which is not cached.
        if (!response.isSuccessful) return User()
        return UsersUtils.toUser(response.body()!!).apply {
            if (cache) cachedUser = this
        }
    }

    companion object {
        private var cachedUser: User? = null
    }
}
