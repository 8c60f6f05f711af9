/*
 * Wraps the trophies JSON array, one TrophyResponse per entry.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class TrophiesResponse(
    @SerializedName("trophies") val trophies: List<TrophyResponse>
)
