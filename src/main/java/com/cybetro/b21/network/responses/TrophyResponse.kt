package com.cybetro.b21.data.source.remote.responses

import com.google.gson.annotations.SerializedName

/**
 * Each trophy's fields sit under data, which Gson can leave null despite its type.
 */
data class TrophyResponse(
    @SerializedName("data") val data: TrophyDataResponse
)
