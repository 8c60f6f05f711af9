/*
 * Declares resolving a Uri into a Result, or null; the Result is tagged subreddit or post and
 * carries an optional URL, Post or Linkset.
 */
package com.cybetro.b21.clean.domain

import android.net.Uri
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.reddit.Post

interface ILinkDispatcherUseCase{
    enum class Type{
        SUBREDDIT, POST,
    }

    fun resolveLink(uri: Uri): Result?

    data class Result(
        val type: Type,
        val url: String? = null,
        val post: Post? = null,
        val linkset: Linkset? = null
    )
}
