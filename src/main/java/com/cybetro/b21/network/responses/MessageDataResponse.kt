/*
 * Wraps one Message read from the data key.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class MessageDataResponse(
    @SerializedName("data")
    val data: Message
)
