package com.cybetro.b21.network.responses

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Returns only the first error pair; null for null raw input or no errors.
 */
fun Gson.parseError(raw: String?): Pair<String, String>? {
    raw?.let { string ->
        return fromJson<JsonErrorResponse>(string, object : TypeToken<JsonErrorResponse>() {}.type)?.errors?.firstOrNull()
    } ?: return null
}
