/*
 * Two small helpers: one turns a thrown Exception into null, the other reads the error text of a
 * Retrofit response.
 */
package com.cybetro.b21.ext

import retrofit2.Response

/**
 * The value of the block, or null when it throws.
 */
fun <T> safeCall(block: () -> T): T? = try {
    block()
} catch (e: Exception) {
    null
}

/**
 * What a refused request says about itself: its body's text, or the status message.
 */
fun Response<*>.errorMessage(): String = errorBody()?.string()?.takeIf { it.isNotBlank() } ?: message()
