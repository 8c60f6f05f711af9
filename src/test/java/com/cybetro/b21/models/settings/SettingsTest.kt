/*
 * Sets several settings, some through their properties and some through SettingId.update, then
 * runs Settings.init again as an app start would, and checks that every value comes back.
 */
package com.cybetro.b21.models.settings

import com.cybetro.b21.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun settingsSurviveAReload() {
        Settings.isListViewCard = false
        Settings.releaseNotesVersion = 2340108 // the release notes' version, stored once they are shown
        Settings.theme = 2
        SettingId.SHOW_NSFW_POSTS.update(true)
        SettingId.MUTE_VIDEO.update(false)

        Settings.init(App.instance)
        assertFalse(Settings.isListViewCard)
        assertEquals(2340108, Settings.releaseNotesVersion)
        assertEquals(2, Settings.theme)
        assertTrue(Settings.isShowNsfwPosts)
        assertFalse(Settings.isMuteVideo)
    }
}
