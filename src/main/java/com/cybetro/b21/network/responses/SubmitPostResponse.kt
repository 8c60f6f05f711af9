/*
 * Reads the reply to a submitted post: its errors, and on success the new post's url, id and name.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * {"json": {"errors": [[code, message, field]], "data": {"url", "id", "name"}}}
 */
data class SubmitPostResponse(
    @SerializedName("json")
    val json: Json?
) {
    /**
     * Each error is a list of strings, read by position as code, message and field.
     */
    data class Json(
        @SerializedName("errors")
        val errors: List<List<String>>?,
        @SerializedName("data")
        val data: Data?
    )

    data class Data(
        @SerializedName("url")
        val url: String?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("name")
        val name: String?
    )
}
