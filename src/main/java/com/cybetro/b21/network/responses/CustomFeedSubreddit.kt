package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * A subreddit of a custom feed, as the feed lists it and as an update sends it.
 */
data class CustomFeedSubreddit(
    @SerializedName("name")
    val name: String
)
