package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * One custom feed (kind LabeledMulti); its data has the subreddit shape with the feed's keys filled.
 */
data class MultiResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("data")
    val data: SubredditResponse
)
