/*
 * Holds one item read by Gson: five URL strings, each under a key of the same name, plus a nested
 * GfycatContentUrls object from content_urls.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class GfycatItemResponse(
    @SerializedName("mp4Url")
    val mp4Url: String,
    @SerializedName("mobileUrl")
    val mobileUrl: String,
    @SerializedName("gifUrl")
    val gifUrl: String,
    @SerializedName("webmUrl")
    val webmUrl: String,
    @SerializedName("posterUrl")
    val posterUrl: String,
    @SerializedName("content_urls")
    val contentUrls: GfycatContentUrls
)
