/*
 * Builds the text of a subreddit row from its title, member counts and NSFW flag.
 */
package com.cybetro.b21.ext

import android.content.Context
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.reddit.enhanced.R

fun Subreddit.toTitle(context: Context) = if (isCustom()) displayName else url.subredditUrlPrefix()

/** "12.3k members • 45 online" */
fun Subreddit.toDescription(context: Context): String =
    context.getString(R.string.subreddit_members, formatCount(subscribers), formatCount(accountsActive))

/** The subreddit's path with its member count, and its NSFW mark when asked for. */
fun Subreddit.fullInfo(context: Context, withNsfw: Boolean) = buildString {
    append(toTitle(context))
    // Custom subreddits get only the title, with no member counts; the other parts are joined with
    // a bullet.
    if (!isCustom()) append(" \u2022 ").append(toDescription(context))
    if (withNsfw && isNsfw) append(" \u2022 NSFW")
}
