/*
 * Declares the user lookups by username: the profile, trophies, and a paged overview of one kind.
 */
package com.cybetro.b21.clean.domain.reddit

import com.cybetro.b21.models.reddit.Trophy
import com.cybetro.b21.models.reddit.User
import java.io.IOException

interface IUserUseCase {
    data class OverviewDto(val data: List<Any>, val after: String?)

    /**
     * Returns a nullable User, while getTrophies declares IOException.
     */
    fun getUser(username: String): User?

    @Throws(IOException::class)
    fun getTrophies(username: String): List<Trophy>

    fun getOverview(username: String, kind: String, after: String?): OverviewDto
}
