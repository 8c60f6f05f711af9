/*
 * Declares a Retrofit service that fetches whatever absolute URL the caller passes and returns the
 * raw response body.
 */
package com.cybetro.b21.network.apis

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ApiDownload {
    @GET
    fun download(@Url url: String): Call<ResponseBody>
}
