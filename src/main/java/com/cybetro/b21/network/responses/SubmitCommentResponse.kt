/*
 * Unwraps the reply to a posted comment into listing children.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The answer of a posted comment: {"json": {"data": {"things": [{"kind": "t1", ...}]}}}.
 */
data class SubmitCommentResponse(
    @SerializedName("json")
    val json: Json?
) {
    data class Json(
        @SerializedName("data")
        val data: Data?
    )

    /**
     * The JSON key things is read into comments; each item still needs its kind checked.
     */
    data class Data(
        @SerializedName("things")
        val comments: List<CommentsDataResponse>?
    )
}
