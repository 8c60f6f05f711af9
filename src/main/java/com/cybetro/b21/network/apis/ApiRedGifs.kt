/*
 * Declares a Retrofit service that loads one item by guid from a gfycats path, returning the same
 * GfycatResponse shape as ApiGfycat.
 */
package com.cybetro.b21.network.apis

import com.cybetro.b21.network.responses.GfycatResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ApiRedGifs {

    @GET("gfycats/{guid}")
    fun getRedGif(@Path("guid") guid: String?): Call<GfycatResponse>
}
