/*
 * Builds one OkHttp client and, from it, one Retrofit per base URL, then hands out the API
 * interfaces lazily, so nothing is built until a caller first reads a property. Every Retrofit
 * converts JSON with the shared gson. APIs that need extra headers or auth get a copy of the
 * client with one interceptor added. The eight oauth APIs share the reddit Retrofit, so its
 * interceptor and session use case exist once.
 */
package com.cybetro.b21.di

import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.network.apis.ApiDownload
import com.cybetro.b21.network.apis.ApiGfycat
import com.cybetro.b21.network.apis.ApiImgur
import com.cybetro.b21.network.apis.ApiRedGifs
import com.cybetro.b21.network.apis.reddit.ApiAction
import com.cybetro.b21.network.apis.reddit.ApiCollections
import com.cybetro.b21.network.apis.reddit.ApiComments
import com.cybetro.b21.network.apis.reddit.ApiMessages
import com.cybetro.b21.network.apis.reddit.ApiMultiReddit
import com.cybetro.b21.network.apis.reddit.ApiPosts
import com.cybetro.b21.network.apis.reddit.ApiSession
import com.cybetro.b21.network.apis.reddit.ApiSubreddit
import com.cybetro.b21.network.apis.reddit.ApiUser
import com.cybetro.b21.network.interceptors.ImgurInterceptor
import com.cybetro.b21.network.interceptors.RedditInterceptor
import com.cybetro.b21.network.interceptors.RedditSessionInterceptor
import com.google.gson.Gson
import okhttp3.Dns
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetAddress

/**
 * OkHttp, Retrofit and the API interfaces. The system property "forum.server" (a base URL such as
 * http://127.0.0.1:8080) sends every request to that server instead of the real hosts: base URLs take its
 * scheme, host and port, and every host name the interceptors set resolves to its address.
 */
class NetworkModule(private val gson: Gson, sessionUseCase: () -> ISessionUseCase) {
    /**
     * Null when the property is unset or does not parse as a URL; then every request goes to the
     * real hosts.
     */
    private val server: HttpUrl? by lazy { System.getProperty(SERVER_PROPERTY)?.let { HttpUrl.parse(it) } }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            // The lookup ignores the host it is asked for, so every connection of this client, and
            // of the copies made from it, resolves to the server.
            server?.let { server -> dns { Dns.SYSTEM.lookup(server.host()) } }
        }.build()
    }

    private fun retrofit(baseUrl: String, interceptor: Interceptor? = null): Retrofit {
        val url = HttpUrl.parse(baseUrl)!!.let { url ->
            server?.let { url.newBuilder().scheme(it.scheme()).host(it.host()).port(it.port()).build() } ?: url
        }
        // newBuilder copies the shared client, so the DNS override carries over; without an
        // interceptor the shared client is used as is.
        val http = interceptor?.let { client.newBuilder().addInterceptor(it).build() } ?: client
        return Retrofit.Builder()
            .baseUrl(url)
            .client(http)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * sessionUseCase is a provider, called here once, on the first use of any oauth API.
     */
    private val reddit by lazy { retrofit("https://oauth.reddit.com/", RedditInterceptor(sessionUseCase())) }

    val apiSession: ApiSession by lazy {
        retrofit("https://www.reddit.com/api/v1/", RedditSessionInterceptor()).create(ApiSession::class.java)
    }
    val apiPosts: ApiPosts by lazy { reddit.create(ApiPosts::class.java) }
    val apiAction: ApiAction by lazy { reddit.create(ApiAction::class.java) }
    val apiComments: ApiComments by lazy { reddit.create(ApiComments::class.java) }
    val apiSubreddit: ApiSubreddit by lazy { reddit.create(ApiSubreddit::class.java) }
    val apiMultiReddit: ApiMultiReddit by lazy { reddit.create(ApiMultiReddit::class.java) }
    val apiMessages: ApiMessages by lazy { reddit.create(ApiMessages::class.java) }
    val apiUser: ApiUser by lazy { reddit.create(ApiUser::class.java) }
    val apiCollections: ApiCollections by lazy { reddit.create(ApiCollections::class.java) }
    val apiImgur: ApiImgur by lazy { retrofit("https://api.imgur.com/3/", ImgurInterceptor()).create(ApiImgur::class.java) }
    val apiGfycat: ApiGfycat by lazy { retrofit("https://api.gfycat.com/v1/").create(ApiGfycat::class.java) }
    val apiRedGifs: ApiRedGifs by lazy { retrofit("https://api.redgifs.com/v1/").create(ApiRedGifs::class.java) }
    /**
     * Same host as apiSession, but with no interceptor.
     */
    val apiDownload: ApiDownload by lazy { retrofit("https://www.reddit.com/").create(ApiDownload::class.java) }

    companion object {
        const val SERVER_PROPERTY = "forum.server"
    }
}
