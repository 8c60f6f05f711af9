/*
 * Navigation actions the main screen exposes, including switching bottom-bar tabs.
 */
package com.cybetro.b21.ui.main

interface MainView {
    fun openAccountManager()
    fun openSubredditManager()
    fun openReleaseNotes()
    fun openTab(type: TabType? = null): Boolean

    fun openHome()
}
