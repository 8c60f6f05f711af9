/*
 * Wraps a single GfycatItemResponse that Gson reads from the gfyItem key.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class GfycatResponse(
    @SerializedName("gfyItem")
    val item: GfycatItemResponse
)
