/*
 * Uploads media as a multipart POST and parses the JSON reply into a success flag and the link of
 * the uploaded item.
 */
package com.cybetro.b21.network.apis

import com.google.gson.annotations.SerializedName
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiImgur {
    /**
     * Every text field is sent as a RequestBody part. A null album or title is left out, and type
     * and disable_audio fall back to "file" and "false". The caller builds the file part itself.
     */
    @POST("upload")
    @Multipart
    fun upload(
        @Part("album") album: RequestBody? = null,
        @Part("type") type: RequestBody = RequestBody.create(null, UploadType.FILE.api),
        @Part("title") title: RequestBody? = null,
        @Part("disable_audio") disableAudio: RequestBody = RequestBody.create(null, "false"),
        @Part part: MultipartBody.Part
    ): Call<UploadResponse>

    data class UploadResponse(
        @SerializedName("success") val success: Boolean,
        @SerializedName("data") val data: Data
    ) {
        data class Data(
            @SerializedName("link") val link: String
        )
    }

    /**
     * The api string is what goes into the type part. The default for that part uses FILE.api.
     */
    enum class UploadType(val api: String) {
        FILE("file"),
        URL("URL")
    }
}
