/*
 * Maps a link flair entry with its id, text and mod_only flag, none nullable.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class LinkFlairResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("mod_only")
    val modOnly: Boolean,
    @SerializedName("text")
    val text: String
)
