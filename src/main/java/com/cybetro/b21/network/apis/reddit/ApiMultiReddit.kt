/*
 * Lists, reads, favorites, updates and deletes multireddits. Each call is independent.
 */
package com.cybetro.b21.network.apis.reddit

import com.cybetro.b21.network.responses.MultiResponse
import com.cybetro.b21.network.responses.SubredditResponse
import com.cybetro.b21.network.responses.YResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ApiMultiReddit {
    /**
     * Because multiPath is encoded, a path such as "user/name/m/foo" keeps its slashes instead of
     * being escaped.
     */
    @DELETE("/api/multi/{multiPath}")
    fun deleteMulti(
        @Path("multiPath", encoded = true) multiPath: String
    ): Call<ResponseBody>

    /**
     * The multipath field is lowercase here, while the URL-path endpoints name it multiPath.
     */
    @FormUrlEncoded
    @POST("/api/multi/favorite")
    fun favorite(
        @Field("make_favorite") make_favorite: Boolean,
        @Field("multipath") multiPath: String,
        @Field("api_type") apiType: String = "json"
    ): Call<ResponseBody>

    /**
     * The reply is a bare JSON array, so it is parsed straight into a list.
     */
    @GET("/api/multi/mine")
    fun getMyMultis(): Call<List<MultiResponse>>

    /**
     * The description is parsed with the subreddit response type, wrapped in YResponse.
     */
    @GET("/api/multi/{multiPath}/description")
    fun getMultiDescription(
        @Path("multiPath", encoded = true) multiPath: String
    ): Call<YResponse<SubredditResponse>>

    /**
     * This is a PUT with a form body. The model must already be serialized into a string by the
     * caller.
     */
    @FormUrlEncoded
    @PUT("/api/multi/{multiPath}")
    fun updateMulti(
        @Path("multiPath", encoded = true) multiPath: String,
        @Field("model") model: String
    ): Call<ResponseBody>
}
