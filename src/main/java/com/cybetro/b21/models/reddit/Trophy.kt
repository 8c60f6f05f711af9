/*
 * Serializable value record of one trophy: its two icons, grant time, link, name and description.
 */
package com.cybetro.b21.models.reddit

import java.io.Serializable

data class Trophy (
    val iconBig: String?,
    val grantedAt: Long,
    val url: String?,
    val iconSmall: String?,
    val name: String?,
    val description: String?
) : Serializable
