package com.cybetro.b21.clean.domain

import com.cybetro.b21.models.reddit.User
import java.io.IOException
import okhttp3.Credentials

interface ISessionUseCase {

    val user: User?
    fun loadUser(sync: Boolean): User

    val state: String

    val clientId: String
    /**
     * Comma-separated OAuth scopes sent in the authorize URL.
     */
    val scope: String
        get() = "creddits,edit,history,identity,modconfig,modposts,mysubreddits,privatemessages,read,report,save,submit,subscribe,vote,flair,modflair"
    fun isLoggedIn(): Boolean
    fun isValidState(state: String?): Boolean

    val refreshToken: String?

    fun setRefreshToken(token: String?)

    val redirectUri: String

    /**
     * Builds the authorize URL, not a token; duration=permanent asks for a refresh token.
     */
    val accessToken: String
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
     * Same name as the refreshToken property, but this performs the network refresh.
     */
    @Throws(IOException::class)
    fun refreshToken()

    companion object {
        // One value shared by every implementation of this interface: the current access token.
        var accessToken: String? = null
    }
}
