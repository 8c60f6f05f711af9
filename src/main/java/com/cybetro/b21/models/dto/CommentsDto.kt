/*
 * Bundles a post with a mutable comment list, an optional CommentMore and a mutable isReset flag.
 */
package com.cybetro.b21.models.dto

import com.cybetro.b21.models.reddit.CommentMore
import com.cybetro.b21.models.reddit.IComment
import com.cybetro.b21.models.reddit.Post

data class CommentsDto(
    val post: Post,
    val more: CommentMore? = null,
    var isReset: Boolean = false,
    val list: MutableList<IComment> = mutableListOf()
)
