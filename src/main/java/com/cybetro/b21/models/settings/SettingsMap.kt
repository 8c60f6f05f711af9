/*
 * Mirrors the default SharedPreferences in four in-memory maps split by value type and keyed by
 * SettingId name. Getters read only these maps, while put writes through to preferences and then
 * refreshes them.
 */
package com.cybetro.b21.models.settings

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

class SettingsMap {
    private val boolMap = hashMapOf<String, Boolean>()
    private val stringMap = hashMapOf<String, String?>()
    private val intMap = hashMapOf<String, Int>()
    private val longMap = hashMapOf<String, Long>()

    /**
     * Assigned by load. Calling put before load throws, because this lateinit is still unset.
     */
    lateinit var sp: SharedPreferences

    fun load(context: Context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context)
        reload()
    }

    /**
     * A key stored with another type is absent from boolMap and yields default_. For example, an
     * Int stored under a Boolean entry returns default_.
     */
    fun getBoolean(key: SettingId, default_: Boolean): Boolean {
        return boolMap[key.name] ?: default_
    }

    fun getString(key: SettingId, default_: String?): String? {
        return stringMap[key.name] ?: default_
    }

    fun getInt(key: SettingId, default_: Int): Int {
        return intMap[key.name] ?: default_
    }


    /**
     * Uses commit, which is synchronous, so the reload right after sees the new value, and each
     * put rereads every stored preference. A value of any type outside the four checked, such as a
     * Float, writes nothing, but commit and reload still run.
     */
    fun put(key: SettingId, value: Any?) {
        sp.edit().run {
            if (value is Boolean) this.putBoolean(key.name, value)
            if (value is String? ) this.putString(key.name, value)
            if (value is Int ) this.putInt(key.name, value)
            if (value is Long) this.putLong(key.name, value)
            commit()
        }
        reload()
    }

    // Rebuilds the typed caches from everything currently stored in the preferences
    private fun reload() {
        boolMap.clear()
        stringMap.clear()
        intMap.clear()
        longMap.clear()

        sp.all.entries.forEach {
            val value: Any? = it.value

            // A null value lands in stringMap as null, and getString still turns that into its
            // default.
            if (value == null || value is String) stringMap[it.key] = value as? String
            if (value is Boolean) boolMap[it.key] = value
            if (value is Int) intMap[it.key] = value
            if (value is Long) longMap[it.key] = value
        }

    }
}
