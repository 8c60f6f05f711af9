/*
 * Award counts of a post: gid_1, gid_2 and gid_3 are read as silver, gold and platinum.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class RedditGildingsResponse(
    @SerializedName("gid_1")
    val silver: Int,
    @SerializedName("gid_2")
    val gold: Int,
    @SerializedName("gid_3")
    val platinum: Int
)
