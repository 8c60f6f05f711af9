/*
 * Reads the subreddit_names JSON array into names, null when absent.
 */
package com.cybetro.b21.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class TrendingSubredditsResponse(
    @SerializedName("subreddit_names") val names: List<String>?
)
