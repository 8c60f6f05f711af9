/*
 * Holds errors as a nullable list of string lists, which JsonErrorResponse reads.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class JsonDataErrorResponse(
    @SerializedName("errors")
    val errors: List<List<String>>?
)
