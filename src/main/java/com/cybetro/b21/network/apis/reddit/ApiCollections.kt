/*
 * Creates a collection through a form-encoded POST and returns the raw response body.
 */
package com.cybetro.b21.network.apis.reddit

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiCollections {
    @FormUrlEncoded
    @POST("/api/v1/collections/create_collection")
    fun createCollection(
        @Field("title") title: String,
        @Field("description") description: String,
        @Field("sr_fullname") sr_fullname: String,
        @Field("display_layout") display_layout: String
    ): Call<ResponseBody>

    /**
     * The api string matches the constant name. createCollection takes a plain String, so callers
     * pass TIMELINE.api or GALLERY.api as display_layout.
     */
    enum class DisplayLayout(val api: String) {
        TIMELINE("TIMELINE"),
        GALLERY("GALLERY")
    }
}
