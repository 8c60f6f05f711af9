/*
 * Declares the Retrofit endpoints for listing, searching and inspecting subreddits, and for
 * subscribing to and favoriting them. Each method returns an unexecuted Call that the caller must
 * execute or enqueue. The listing endpoints page through results with the `after` query value.
 * Type turns its constants into the lowercase path segments that getSubredditsByKind takes.
 */
package com.cybetro.b21.network.apis.reddit

import android.annotation.SuppressLint
import com.cybetro.b21.network.responses.LinkFlairResponse
import com.cybetro.b21.network.responses.ListingResponse
import com.cybetro.b21.network.responses.SubredditDataResponse
import com.cybetro.b21.network.responses.SubredditResponse
import com.cybetro.b21.network.responses.YResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiSubreddit {
    @GET("/subreddits/popular")
    fun popular(@Query("after") after: String? = null): Call<YResponse<ListingResponse<SubredditDataResponse>>>

    @GET("/subreddits/mine/subscriber")
    fun getMySubreddits(@Query("after") after: String?): Call<YResponse<ListingResponse<SubredditDataResponse>>>

    /**
     * Type.get() produces values for kind. For example, Type.NEW.get() gives "new", so the path
     * becomes /subreddits/new. Unlike popular and getMySubreddits, after is non-null here.
     */
    @GET("/subreddits/{kind}")
    fun getSubredditsByKind(@Path("kind") kind: String, @Query("after") after: String)
            : Call<YResponse<ListingResponse<SubredditDataResponse>>>

    /**
     * Retrofit leaves null q, after and before out of the query, but count, limit, show,
     * show_users, sort and sr_detail are always sent, with their defaults if not given.
     */
    @GET("/subreddits/search")
    fun search(
        @Query("q") q: String? = null,
        @Query("after") after: String?,
        @Query("before") before: String? = null,
        @Query("count") count: Int = 0,
        @Query("limit") limit: Int = 25,
        @Query("show") show: String = "all",
        @Query("show_users") showUsers: Boolean = false,
        @Query("sort") sort: String = "relevance",
        @Query("sr_detail") srDetail: Boolean = true
    ): Call<YResponse<ListingResponse<SubredditDataResponse>>>

    /**
     * Because encoded is true, the slash in a prefixed name such as "r/android" is kept rather
     * than escaped. The path becomes /r/android/api/link_flair_v2.
     */
    @GET("/{subredditUrlPrefixed}/api/link_flair_v2")
    fun getLinkFlairs(@Path(encoded = true, value = "subredditUrlPrefixed") subredditNamePrefixed: String)
            : Call<List<LinkFlairResponse>>

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path. The
     * encoded subreddit value keeps any slashes it contains.
     */
    @GET("{subreddit}/about.json")
    fun getSubredditAbout(@Path(encoded = true, value = "subreddit") subreddit: String)
            : Call<YResponse<SubredditResponse>>

    /*
       User actions
    */
    @FormUrlEncoded
    @POST("/api/subscribe")
    fun subscribe(
        @Field("action") action: String,
        @Field("sr_name") subredditName: String,
        @Field("api_type") apiType: String = "json"
    ): Call<ResponseBody>

    /**
     * Because encoded is true, the sr_name value is sent as given, without being form-encoded
     * again.
     */
    @FormUrlEncoded
    @POST("/api/favorite")
    fun favorite(
        @Field("make_favorite") favorite: Boolean,
        @Field(encoded = true, value = "sr_name") subredditName: String,
        @Field("api_type") apiType: String = "json"
    ): Call<ResponseBody>

    /**
     * get() lowercases the constant name, so GOLD gives "gold". The lint check is suppressed
     * because toLowerCase() depends on the default locale.
     */
    enum class Type {
        POPULAR, NEW, GOLD, DEFAULT;

        @SuppressLint("DefaultLocale")
        fun get() =
            name.toLowerCase()
    }
}
