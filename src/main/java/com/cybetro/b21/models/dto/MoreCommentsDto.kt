/*
 * Groups a post, a list of comments and their parentMore entry.
 */
package com.cybetro.b21.models.dto

import com.cybetro.b21.models.reddit.CommentMore
import com.cybetro.b21.models.reddit.IComment
import com.cybetro.b21.models.reddit.Post

data class MoreCommentsDto(
    val post: Post,
    val list: List<IComment>,
    val parentMore: CommentMore
)
