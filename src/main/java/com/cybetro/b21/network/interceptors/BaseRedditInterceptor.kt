/*
 * Shared request rewriting for the Reddit interceptors. prepareRequest copies the request, sets a
 * fixed User-Agent and swaps the host. The host is chosen by resolveHost, which asks the
 * subclass's isOauthUrl and attaches a bearer token only when it picks the OAuth host.
 */
package com.cybetro.b21.network.interceptors

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request

abstract class BaseRedditInterceptor : Interceptor {
    protected abstract fun isOauthUrl(url: HttpUrl): Boolean

    protected fun addAuthorization(builder: Request.Builder, token: String?) {
        // A null token adds no header. addHeader appends, so any earlier Authorization header
        // stays unless it is removed first.
        token?.let { builder.addHeader("Authorization", "bearer $it") }
    }

    protected fun resolveHost(builder: Request.Builder, originalUrl: HttpUrl, token: String?) =
        if (isOauthUrl(originalUrl)) {
            addAuthorization(builder, token)
            "oauth.reddit.com"
        } else "api.reddit.com"

    protected fun prepareRequest(originalRequest: Request, token: String?): Request.Builder {
        val newRequest = originalRequest.newBuilder()

        // header() replaces any User-Agent the request already had.
        newRequest.header("User-Agent", "jarc-ver.2.3.4.108")

        val originalUrl = originalRequest.url()
        val host = resolveHost(newRequest, originalUrl, token)
        // Only the host changes; the scheme, path and query are kept.
        val url = originalUrl.newBuilder().host(host).build()
        newRequest.url(url)

        return newRequest
    }
}
