/*
 * Loads one page of messages of a given kind and parses it into MessagesResponse.
 */
package com.cybetro.b21.network.apis.reddit

import com.cybetro.b21.network.responses.MessagesResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiMessages {
    /**
     * A null after asks for the first page. Count defaults to 15 and embedded to true.
     */
    @GET("/message/{kind}")
    fun load(
        @Path("kind") kind: String,
        @Query("after") after: String?,
        @Query("count") count: Int = 15,
        @Query("embedded") embedded: Boolean = true
    ): Call<MessagesResponse>
}
