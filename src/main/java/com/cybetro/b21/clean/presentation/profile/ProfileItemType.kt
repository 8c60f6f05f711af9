/*
 * Lists the profile tabs, each with a string resource used as its tab title and an api string;
 * declaration order sets the tab order when all are shown.
 */
package com.cybetro.b21.clean.presentation.profile

import androidx.annotation.StringRes
import com.cybetro.reddit.enhanced.R

enum class ProfileItemType(@StringRes val title: Int, val api: String) {
    OVERVIEW(R.string.label_profile_overview, "overview"),
    POSTS(R.string.label_profile_posts, "submitted"),
    COMMENTS(R.string.label_profile_comments, "comments"),
    SAVED(R.string.label_profile_saved, "saved"),
    HIDDEN(R.string.label_profile_hidden, "hidden"),
    UPVOTED(R.string.label_profile_upvoted, "upvoted"),
    DOWNVOTED(R.string.label_profile_downvoted, "downvoted"),
    AWARDS_RECEIVED(R.string.label_profile_awards_received, "gilded"),
    AWARDS_GIVEN(R.string.label_profile_awards_given, "gilded/given")
}
