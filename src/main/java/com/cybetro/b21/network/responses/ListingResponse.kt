/*
 * Generic page wrapper where children holds items of type T, after and before are nullable
 * strings, and limit and count are non-null Ints.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class ListingResponse<T>(
    @SerializedName("after")
    val after: String?,
    @SerializedName("before")
    val before: String?,
    @SerializedName("limit")
    val limit: Int,
    @SerializedName("count")
    val count: Int,
    @SerializedName("children")
    val children: List<T>
)
