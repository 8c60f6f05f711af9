/*
 * Rewrites requests with the shared ISessionUseCase.accessToken. Only paths containing api/v1/me
 * go to the OAuth host with a bearer header; all others go to api.reddit.com without one.
 */
package com.cybetro.b21.network.interceptors

import com.cybetro.b21.clean.domain.ISessionUseCase
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class RedditSessionInterceptor : BaseRedditInterceptor() {
    override fun isOauthUrl(url: HttpUrl) =
        url.encodedPath().contains("api/v1/me")

    /**
     * The token is read on every access, so a token saved after construction is still used.
     */
    val sessionToken: String?
        get() = ISessionUseCase.accessToken

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = prepareRequest(chain.request(), sessionToken).build()
        return chain.proceed(request)
    }

}
