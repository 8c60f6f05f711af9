/*
 * Retrofit endpoints for a user's profile, content listings and trophies, each returning an
 * unexecuted Call.
 */
package com.cybetro.b21.network.apis.reddit

import com.cybetro.b21.network.responses.ListingResponse
import com.cybetro.b21.network.responses.TrophiesResponse
import com.cybetro.b21.network.responses.UserResponse
import com.cybetro.b21.network.responses.YResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiUser {
    @GET("/user/{username}/about")
    fun getUserAbout(@Path("username") username: String): Call<YResponse<UserResponse>>

    /**
     * data selects the listing segment under /user/{username}/. Each item is typed as
     * YResponse<Any>, so the caller must resolve the concrete type.
     */
    @GET("/user/{username}/{data}")
    fun getUserData(
        @Path("username") username: String,
        @Path("data") data: String,
        @Query("after") after: String?,
        @Query("limit") limit: Int = 25
    ): Call<YResponse<ListingResponse<YResponse<Any>>>>

    /**
     * This path lacks a leading slash, so it resolves relative to the base URL path.
     */
    @GET("user/{username}/trophies")
    fun getUserTrophies(
        @Path("username") username: String
    ): Call<YResponse<TrophiesResponse>>

}
