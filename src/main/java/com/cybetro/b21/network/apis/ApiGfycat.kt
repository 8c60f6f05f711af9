/*
 * Declares a Retrofit service that loads one item by its guid from the gfycats path and parses it
 * into GfycatResponse.
 */
package com.cybetro.b21.network.apis

import com.cybetro.b21.network.responses.GfycatResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ApiGfycat {

    @GET("gfycats/{guid}")
    fun getGfycat(@Path("guid") guid: String?): Call<GfycatResponse>
}
