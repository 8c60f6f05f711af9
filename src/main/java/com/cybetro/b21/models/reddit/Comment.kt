/*
 * Models one loaded comment in a thread. Together with CommentMore it implements IComment, so both
 * kinds can sit in one list that is keyed by name and parentId.
 */
package com.cybetro.b21.models.reddit

import java.io.Serializable
import java.util.Date

/**
 * The depth, likes, score and bodyHtml properties are var, so they can be changed after
 * construction. All the other properties are fixed.
 */
class Comment constructor(
    override val parentId: String? = null,
    var depth: Int = 0,
    override val name: String = "",
    val id: String = "",
    val author: String? = null,
    val ups: Int = 0,
    val downs: Int = 0,
    val linkId: String = "",
    var likes: Boolean? = null,
    var score: Int = 0,
    val authorId: String = "",
    val body: String = "",
    val saved: Boolean = false,
    var bodyHtml: String = "",
    val permalink: String = "",
    val collapsed: Boolean = false,
    val subreddit: String = "",
    val createdAt: Date = Date(),
    val flairText: String? = null,
    index: Int = -1
) : Serializable, IComment {
    /**
     * A null likes value (no vote) makes both isDownvoted and isUpvoted false.
     */
    fun isDownvoted() = likes == false
    fun isUpvoted() = likes == true

    fun setIndex(index: Int) {
        // Intentionally a no-op.
    }

    /**
     * Two comments are equal when their name matches, whatever their other fields hold. An edited
     * or re-voted copy therefore still counts as the same comment.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Comment

        return name == other.name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        // Prints only the first 10 characters of body.
        return "Comment(id='$id', name='$name', author=$author, parentId=$parentId, depth=$depth, body='${body.take(10)}')"
    }
}
