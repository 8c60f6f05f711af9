/*
 * Sends Reddit requests with the saved access token. While logged in they go to the OAuth host,
 * except trending_subreddits.json. On a 401 it refreshes the token and retries once; a second 401
 * is returned to the caller.
 */
package com.cybetro.b21.network.interceptors

import com.cybetro.b21.clean.domain.ISessionUseCase
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RedditInterceptor(private val sessionUseCase: ISessionUseCase) : BaseRedditInterceptor() {

    override fun isOauthUrl(url: HttpUrl) =
        !url.encodedPathSegments().contains("trending_subreddits.json") && sessionUseCase.isLoggedIn()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = prepareRequest(chain.request(), sessionUseCase.savedAccessToken).build()
        val response = chain.proceed(request)

        // The 401 response is closed before retrying so its connection is released.
        return if (response.code() == 401) {
            response.close()
            refreshAndProceed(chain, request)
        } else response
    }

    private fun refreshAndProceed(chain: Interceptor.Chain, request: Request): Response {
        sessionUseCase.refreshToken()

        // The old header must be removed first because addAuthorization appends. The retry keeps
        // the host chosen on the first attempt.
        val newRequest = request.newBuilder().removeHeader("Authorization")
        addAuthorization(newRequest, sessionUseCase.savedAccessToken)

        return chain.proceed(newRequest.build())
    }

}
