/*
 * Posts a comment, loads a comment tree and expands hidden replies. Each call is a separate
 * request with no shared state.
 */
package com.cybetro.b21.network.apis.reddit

import com.cybetro.b21.network.responses.ListingResponse
import com.cybetro.b21.network.responses.MoreCommentsReponse
import com.cybetro.b21.network.responses.YResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiComments {
    @FormUrlEncoded
    @POST("/api/comment")
    fun comment(
        @Field("thing_id") thingId: String,
        @Field("text") text: String,
        @Field("api_type") api_type: String = "json"
    ): Call<ResponseBody>

    /**
     * The subreddit path is encoded, so a value such as "r/android" keeps its slash. The reply is
     * parsed as a JSON array of listings with untyped children, so callers must cast each item
     * themselves.
     */
    @GET("{subreddit}/comments/{id}/")
    fun getComments(
        @Path("subreddit", encoded = true) subreddit: String?,
        @Path("id") id: String?,
        @Query("sort") sort: String?,
        @Query("limit") limit: Int
    ): Call<List<YResponse<ListingResponse<Any>>>>

    /**
     * The api_type field defaults to "json", as in comment. A null link_id, children or sort is
     * left out of the form.
     */
    @FormUrlEncoded
    @POST("/api/morechildren")
    fun more(
        @Field("link_id") link_id: String?,
        @Field("children") children: String?,
        @Field("sort") sort: String?,
        @Field("api_type") api_type: String = "json"
    ): Call<MoreCommentsReponse>
}
