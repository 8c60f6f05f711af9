/*
 * Unwraps the comments that a morechildren request returns.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The answer of morechildren: {"json": {"data": {"things": [...]}}}.
 */
data class MoreCommentsReponse(
    @SerializedName("json")
    val json: Json?
) {
    /**
     * Every level is nullable, so a missing key at any depth yields null there.
     */
    data class Json(
        @SerializedName("data")
        val data: Data?
    )

    data class Data(
        @SerializedName("things")
        val things: List<CommentsDataResponse>?
    )
}
