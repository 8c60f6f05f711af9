/*
 * Holds one settings row: its id, its raw value and an optional special kind.
 */
package com.cybetro.b21.clean.presentation.settings

import com.cybetro.b21.models.settings.SettingId

data class SettingDto (
    val id: SettingId? = null,
    var data: Any? = null,
    val specific: SpecificType? = null
) {
    enum class SpecificType { DEFAULT_SUBREDDIT }

    /**
     * Computed once at construction, so later writes to data leave it unchanged; null or
     * non-Boolean data gives false.
     */
    val boolValue = data as? Boolean ?: false
}
