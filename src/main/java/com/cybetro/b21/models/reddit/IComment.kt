/*
 * Shared view of Comment and CommentMore: the parent's id and the item's own name.
 */
package com.cybetro.b21.models.reddit

interface IComment {
    val parentId: String?
    val name: String
}
