/*
 * Adds an Imgur Client-ID Authorization header to every request before passing it down the chain.
 */
package com.cybetro.b21.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class ImgurInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
            .addHeader("Authorization", "Client-ID YOUR_IMGUR_CLIENT_ID")
            .build()

        return chain.proceed(newRequest)
    }
}
