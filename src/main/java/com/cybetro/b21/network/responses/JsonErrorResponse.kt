/*
 * Turns an error body into caption and message pairs: Gson fills JsonErrorResponse, the errors
 * getter runs findErrors again on each access, and parseError keeps only the first pair.
 */
package com.cybetro.b21.network.responses

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.cybetro.b21.ext.safeCall

data class JsonErrorResponse(
    @SerializedName("json")
    val json: JsonDataErrorResponse?
) {

    /**
     * Keeps an entry only when safeCall gives non-null values for both its first and second
     * strings, and ignores any later strings, so [["X","y","z"]] yields ("X","y").
     */
    private fun findErrors() : List<Pair<String, String>>{
        val res = mutableListOf<Pair<String, String>>()

        json?.errors?.forEach {
            val caption = safeCall { it[0] }
            val message = safeCall { it[1] }

            if (caption != null && message != null) {
                res.add(Pair(caption, message))
            }
        }

        return res
    }

    /**
     * Never null despite its type, since findErrors always returns a list, possibly empty.
     */
    val errors: List<Pair<String, String>>? get() = findErrors()
}

fun Gson.parseError(raw: String?): Pair<String, String>? {
    // A null raw string gives null, and an empty error list also gives null through firstOrNull.
    raw?.let { string ->
        return fromJson<JsonErrorResponse>(string, object : TypeToken<JsonErrorResponse>() {}.type)?.errors?.firstOrNull()
    } ?: return null
}
