package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName
import com.cybetro.b21.ext.safeCall

data class JsonErrorResponse(
    @SerializedName("json")
    val json: JsonDataErrorResponse?
) {

    /**
     * Keeps only entries with both a caption and a message; others are dropped.
     */
    private fun findErrors() : List<Pair<String, String>>{
        val res = mutableListOf<Pair<String, String>>()

        json?.errors?.forEach {
            val caption = safeCall { it[0] }
            val message = safeCall { it[1] }
            val culprit = safeCall { it[2] }

            if (caption != null && message != null) {
                res.add(Pair(caption, message))
            }
        }

        return res
    }

    /**
     * Rebuilt on every read; never null in practice, but possibly empty.
     */
    val errors: List<Pair<String, String>>? get() = findErrors()
}
