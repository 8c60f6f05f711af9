/*
 * Unwraps the data object that each trophy entry nests its fields under.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class TrophyResponse(
    @SerializedName("data") val data: TrophyDataResponse
)
