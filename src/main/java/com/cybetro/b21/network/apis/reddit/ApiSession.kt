/*
 * Reads the current user and obtains OAuth tokens. The authorization-code call yields the first
 * TokenResponse, and its refreshToken is later fed to refreshToken to get a new access token.
 */
package com.cybetro.b21.network.apis.reddit

import com.google.gson.annotations.SerializedName
import com.cybetro.b21.network.responses.UserResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiSession {
    @GET("me")
    fun getMe(): Call<UserResponse>

    /**
     * The caller must build the Authorization header. The grant_type field defaults to
     * "refresh_token", and a null refreshToken is left out of the form.
     */
    @FormUrlEncoded
    @POST("access_token")
    fun refreshToken(
        @Field("refresh_token") refreshToken: String?,
        @Field("grant_type") grantType: String = "refresh_token",
        @Header("Authorization") authorization: String,
    ): Call<TokenResponse>

    /**
     * This exchanges the code with the same redirectUri used when the code was requested. The
     * grant_type field defaults to "authorization_code".
     */
    @FormUrlEncoded
    @POST("access_token")
    fun accessToken(
        @Field("code") code: String?,
        @Field("redirect_uri") redirectUri: String,
        @Field("grant_type") grantType: String = "authorization_code",
        @Header("Authorization") authorization: String,
    ): Call<TokenResponse>

    /**
     * All four fields are declared non-null, but Gson can still leave one null if the reply omits
     * it, for example when a refresh reply has no refresh_token.
     */
    data class TokenResponse(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("expires_in") val expiresIn: Long,
        @SerializedName("scope") val scope: String,
        @SerializedName("refresh_token") val refreshToken: String
    )
}
