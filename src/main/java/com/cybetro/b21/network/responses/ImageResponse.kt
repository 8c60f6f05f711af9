/*
 * Maps an image entry whose source, resolutions and variants are each nullable and may be absent.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class ImageResponse(
    @SerializedName("source")
    val source: Data?,
    @SerializedName("resolutions")
    val resolutions: List<Data>?,
    @SerializedName("variants")
    val variants: Variants?
)
