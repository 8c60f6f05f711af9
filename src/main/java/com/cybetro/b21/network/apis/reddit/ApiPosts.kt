/*
 * Submits posts, loads post listings and searches posts. The two read endpoints return the same
 * YResponse of ListingResponse of PostDataResponse, so one parser serves both.
 */
package com.cybetro.b21.network.apis.reddit

import com.cybetro.b21.network.responses.ListingResponse
import com.cybetro.b21.network.responses.PostDataResponse
import com.cybetro.b21.network.responses.SubmitPostResponse
import com.cybetro.b21.network.responses.YResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.Date

interface ApiPosts {
    /**
     * Null url, text, collection, event and flair fields are left out of the form. The Date fields
     * are turned into text by Retrofit's string converter. Kind takes a PostKind.api value, and
     * the Boolean flags are always sent.
     */
    @FormUrlEncoded
    @POST("/api/submit")
    fun submit(
        @Field("title") title: String,
        @Field("kind") kind: String,
        @Field("sr") subreddit: String,
        @Field("url") url: String? = null,
        @Field("text") text: String? = null,
        @Field("ad") ad: Boolean = false,
        @Field("api_type") api_type: String = "json",
        @Field("collection_id") collection_id: String? = null,
        @Field("event_end") event_end: Date? = null,
        @Field("event_start") event_start: Date? = null,
        @Field("event_tz") event_tz: String? = null,
        @Field("flair_id") flair_id: String? = null,
        @Field("flair_text") flair_text: String? = null,
        @Field("nsfw") nsfw: Boolean = false,
        @Field("resubmit") resubmit: Boolean = false,
        @Field("sendreplies") sendreplies: Boolean = false,
        @Field("spoiler") spoiler: Boolean = false,
    ): Call<SubmitPostResponse>

    /**
     * The three encoded segments are joined as path "/" sort then suffix. For example,
     * "r/android", "top" and "" give "r/android/top". With all defaults the relative URL is just
     * "/". A null before, after, limit or t is left out.
     */
    @GET("{path}/{sort}{suffix}")
    fun posts(
        @Path("path", encoded = true) path: String = "",
        @Path("sort", encoded = true) sort: String = "",
        @Path("suffix", encoded = true) suffix: String = "",
        @Query("before") before: String? = null,
        @Query("after") after: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("t") top: String? = null,
        @Query("obey_over18") obeyOver18: Boolean = true
    ): Call<YResponse<ListingResponse<PostDataResponse>>>

    /**
     * Subreddit is placed right before "search" without a slash, so it must end with one. For
     * example, "r/android/" gives "/r/android/search?type=link", and "" searches site-wide. The
     * query is sent as is, so callers must URL-encode it. Nsfw has no default and must always be
     * given.
     */
    @GET("/{subreddit}search?type=link")
    fun search(
        @Path("subreddit", encoded = true) subreddit: String?,
        @Query("q", encoded = true) query: String? = null,
        @Query("sort") sort: String = "relevance",
        @Query("after") after: String? = null,
        @Query("before") before: String? = null,
        @Query("category") category: String? = null,
        @Query("count") count: Int = 0,
        @Query("limit") limit: Int = 25,
        @Query("restrict_sr") restrictSr: Int = 1,
        @Query("t") t: String? = "month",
        @Query("sr_detail") srDetail: Boolean = false,
        @Query("nsfw", encoded = true) nsfw: String
    ): Call<YResponse<ListingResponse<PostDataResponse>>>

    /**
     * The api string is the value callers pass as the kind field of submit.
     */
    enum class PostKind(val api: String) {
        LINK("link"),
        SELF("self"),
        IMAGE("image"),
        VIDEO("video"),
        VIDEO_GIF("videogif")
    }
}
