package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * A listing of messages.
 */
data class MessagesResponse(
    @SerializedName("data")
    val data: ListingResponse<MessageDataResponse>?
)
