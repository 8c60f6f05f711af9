/*
 * Stands in for a run of collapsed comments, holding the lead comment, the hidden list and an
 * optional count.
 */
package com.cybetro.b21.models.dto

import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.IComment

class CommentCollapsedDto(
    val key: String,
    val comment: Comment,
    val collapsed: List<IComment>,
    val count: Int?
) : IComment {
    /**
     * Key "abc" gives name "collapsed_abc"; equals and hashCode use only this name, so same-key
     * instances match.
     */
    override val name: String = "collapsed_$key"
    override val parentId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != CommentCollapsedDto::class.java) return false

        return this.name == (other as CommentCollapsedDto).name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return "Collapsed($key, ${collapsed.size})"
    }

}
