/*
 * Serializable model of a user account whose identity is its id alone. equals and hashCode compare
 * only id, so two instances with the same id but different names or karma are equal and collapse
 * into one entry in sets and maps.
 */
package com.cybetro.b21.models.reddit

import java.io.Serializable
import java.util.Date

class User(
    val id: String = "",
    val name: String = "",
    linkKarma: Int = 0,
    isGold: Boolean = true,
    val commentKarma: Int = 0,
    val followersCount: Int = 0,
    val createdAt: Date = Date(),
    val displayName: String? = null,
    subredditDescription: String? = null,
    val totalKarma: Int = 0,
    isMod: Boolean = false,
    val snooAvatar: String? = null,
    val icon: String? = null,
    val description: String = "",
    val banner: String? = null
) : Serializable {
    var linkKarma = linkKarma
        private set

    /**
     * Falls back to icon when snooAvatar is null or empty. For example, snooAvatar "" with icon
     * set yields icon.
     */
    val avatar: String?
        get() = if (!snooAvatar.isNullOrEmpty()) snooAvatar else icon

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as User

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "User(name=\'$name\', snooAvatar=$snooAvatar, icon=$icon, description=\'$description\', banner=$banner)"
    }
}
