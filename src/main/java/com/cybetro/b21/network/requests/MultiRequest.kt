/*
 * Gson request body for a custom feed. Constructor arguments are copied into private fields whose
 * SerializedName keys set the JSON names. Visibility is stored as its api string, and each
 * subreddit name is normalized and wrapped in a CustomFeedSubreddit.
 */
package com.cybetro.b21.network.requests

import com.google.gson.annotations.SerializedName
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.ext.normalizeName
import com.cybetro.b21.network.responses.CustomFeedSubreddit

class MultiRequest(
    description: String?,
    displayName: String?,
    iconImg: String?,
    keyColor: String?,
    visibility: ISubredditUseCase.MultiVisibility,
    subreddits: List<String>
) {
    @SerializedName("description_md")
    private val description: String? = description

    @SerializedName("display_name")
    private val displayName: String? = displayName

    @SerializedName("icon_img")
    private val iconImg: String? = iconImg

    @SerializedName("key_color")
    private val keyColor: String? = keyColor

    @SerializedName("visibility")
    private val visibility: String = visibility.api

    /**
     * Each name passes through normalizeName before wrapping. An empty input list produces an
     * empty subreddits array.
     */
    @SerializedName("subreddits")
    private val subreddits: List<CustomFeedSubreddit> = subreddits.map { CustomFeedSubreddit(it.normalizeName()) }

}
