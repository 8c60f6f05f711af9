/*
 * Holds one flair option, with value equality over id, modOnly and text.
 */
package com.cybetro.b21.models.reddit

class LinkFlair(
    val id: String,
    val modOnly: Boolean,
    val text: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkFlair) return false

        if (id != other.id) return false
        if (modOnly != other.modOnly) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields together with the usual 31 multiplier, counting modOnly as 1 or 0.
        // Objects that are equal under equals therefore get the same hash.
        var result = id.hashCode()
        result = 31 * result + (if (modOnly) 1 else 0)
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        return "LinkFlair(id=$id, modOnly=$modOnly, text=$text)"
    }
}
