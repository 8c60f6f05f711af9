/*
 * Callback for opening settings; MainActivity implements it by starting SettingsActivity.
 */
package com.cybetro.b21.clean.presentation.main

interface IMainAppbarListener {
    fun openSettings()
}
