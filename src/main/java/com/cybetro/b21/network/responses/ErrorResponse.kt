package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The body of a refused request: {"message": "...", "error": 403}.
 */
data class ErrorResponse(
    @SerializedName("message")
    val message: String?,
    @SerializedName("error")
    val error: Int?
)
