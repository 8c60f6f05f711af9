/*
 * Holds one entry of a comment list whose children are id strings rather than loaded Comment
 * objects.
 */
package com.cybetro.b21.models.reddit

class CommentMore(
    val id: String,
    override val name: String,
    val depth: Int,
    override val parentId: String?,
    var children: List<String>
) : IComment {

    /**
     * Equality and hashCode use id here, while Comment uses name.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CommentMore

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "CommentMore(id=$id, name=$name, depth=$depth, parentId=$parentId, children=$children)"
    }
}
