package com.cybetro.b21.clean.domain

import com.cybetro.b21.models.reddit.User
import java.io.IOException
import okhttp3.Credentials

interface ISessionUseCase {

    val user: User?
    fun loadUser(cache: Boolean): User

    val state: String

    val clientId: String
    /**
     * Comma-separated OAuth scopes sent in the authorize URL.
     */
    val scope: String
        get() = "creddits,edit,history,identity,modconfig,modposts,mysubreddits,privatemessages,read,report,save,submit,subscribe,vote,flair,modflair"
    fun isLoggedIn(): Boolean
    fun isValidState(url: String?): Boolean

    val savedAccessToken: String?

    fun retrieveTokens(url: String?)

    val redirectUri: String

    /**
     * The authorize URL; duration=permanent asks for a refresh token.
     */
    val authorizeUrl: String
        get() = "https://www.reddit.com/api/v1/authorize.compact?" +
                "&scope=$scope" +
                "&client_id=$clientId" +
                "&response_type=code" +
                "&state=$state" +
                "&redirect_uri=$redirectUri" +
                "&duration=permanent"

    // basic auth value for the client id with an empty secret
    val credentials: String
        get() = Credentials.basic(clientId, "")

    /**
     * Gets a new access token with the stored refresh token.
     */
    @Throws(IOException::class)
    fun refreshToken()

    companion object {
        // One value shared by every implementation of this interface: the current access token.
        var accessToken: String? = null
    }
}
