/*
 * Value kinds a SettingId can hold, matching SettingsMap's four typed caches.
 */
package com.cybetro.b21.models.settings

enum class SettingType {
    BOOL, STRING, INT, LONG
}
