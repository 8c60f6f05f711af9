/*
 * Sends form-encoded POSTs that save, unsave or vote on an item by its id, and returns each raw
 * response body.
 */
package com.cybetro.b21.network.apis.reddit

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import kotlin.random.Random

interface ApiAction {

    /**
     * An empty category is the default and is still sent as a field.
     */
    @FormUrlEncoded
    @POST("/api/save")
    fun save(
        @Field("category") category: String = "",
        @Field("id") id: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/unsave")
    fun unsave(
        @Field("category") category: String = "",
        @Field("id") id: String
    ): Call<ResponseBody>

    /**
     * Unless the caller passes a rank, a new one is drawn on every call from Random.nextInt(100),
     * which gives 0 through 99.
     */
    @FormUrlEncoded
    @POST("/api/vote")
    fun vote(
        @Field("id") id: String,
        @Field("dir") dir: String,
        @Field("rank") rank: Int = Random.nextInt(100)
    ): Call<ResponseBody>

}
