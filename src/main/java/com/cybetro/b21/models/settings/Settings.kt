/*
 * Exposes each setting as a typed property or setter over one shared SettingsMap, with a
 * per-property default used when nothing of that type is stored under the entry's key.
 * init(context) must run before any write, because writes go to the SharedPreferences that load
 * assigns. Reads made before init see empty caches and return defaults. Every write commits to
 * preferences and then rebuilds the caches, so the next read returns the new value.
 */
package com.cybetro.b21.models.settings

import android.content.Context

object Settings {
    /**
     * Single process-wide cache. Every property reads from it, so its contents are whatever the
     * last load or put reloaded.
     */
    private val map = SettingsMap()

    /**
     * Read-only here: defaults to true, and no setter in this object stores it.
     */
    val isShowSidebarPostsList : Boolean
        get() = map.getBoolean(SettingId.SHOW_SIDEBAR_POSTS_LIST, true)

    fun init(context: Context) {
        map.load(context)
    }

    /**
     * Boolean defaults differ per property. This one, isShowSidebarPostsList,
     * isSlideshowDisableScreenOff, isListFullContent, isListViewCard, isMuteVideo, isReadPostList
     * and isUseRedditMedia default to true; every other Boolean property defaults to false.
     */
    var isBlurNsfw : Boolean get() = map.getBoolean(SettingId.BLUR_NSFW, true)
    set(value) {
        map.put(SettingId.BLUR_NSFW, value)
    }

    /**
     * Falls back to "Reddit" both when the key is absent and when the stored string is null.
     */
    val downloadFolder: String
        get() = map.getString(SettingId.DOWNLOAD_FOLDER, null) ?: "Reddit"

    /**
     * These setters only store values; this object exposes no getter for their keys.
     */
    fun setAnimateListGif(value: Boolean) { map.put(SettingId.ANIMATE_LIST_GIF, value) }

    fun setAutoLoadComments(value: Boolean) { map.put(SettingId.AUTO_LOAD_COMMENTS, value) }

    fun setQuickView(value: Boolean) { map.put(SettingId.QUICK_VIEW, value) }

    fun setRecentSearchLimit(value: Int) { map.put(SettingId.RECENT_SEARCH_LIMIT, value) }

    fun setVideoHighQuality(value: Boolean) { map.put(SettingId.VIDEO_HIGH_QUALITY, value) }

    fun setVolumeButtonsSlideshow(value: Boolean) { map.put(SettingId.VOLUME_BUTTONS_SLIDESHOW, value) }

    fun setFilterSearchLimit(value: Int) { map.put(SettingId.FILTER_SEARCH_LIMIT, value) }

    fun setFullscreenOnlyMedia(value: Boolean) { map.put(SettingId.FULLSCREEN_ONLY_MEDIA, value) }

    var isSlideshowDisableScreenOff: Boolean get() = map.getBoolean(SettingId.SLIDESHOW_DISABLE_SCREEN_OFF, true)
    set(value) {
        map.put(SettingId.SLIDESHOW_DISABLE_SCREEN_OFF, value)
    }

    var isFilterByReadUrl: Boolean get() = map.getBoolean(SettingId.FILTER_BY_READ_URL, false)
    set(value) {
        map.put(SettingId.FILTER_BY_READ_URL, value)
    }

    var isHideReadPosts: Boolean get() = map.getBoolean(SettingId.HIDE_READ_POSTS, false)
    set(value) {
        map.put(SettingId.HIDE_READ_POSTS, value)
    }

    var isHighlightReadPosts: Boolean get() = map.getBoolean(SettingId.HIGHLIGHT_READ_POSTS, false)
    set(value) {
        map.put(SettingId.HIGHLIGHT_READ_POSTS, value)
    }

    var isImagesHighQuality: Boolean get() = map.getBoolean(SettingId.IMAGES_HIGH_QUALITY, false)
    set(value) {
        map.put(SettingId.IMAGES_HIGH_QUALITY, value)
    }

    var isListFullContent: Boolean get() = map.getBoolean(SettingId.LIST_FULL_CONTENT, true)
    set(value) {
        map.put(SettingId.LIST_FULL_CONTENT, value)
    }

    var isListItemSnap: Boolean get() = map.getBoolean(SettingId.LIST_ITEM_SNAP, false)
    set(value) {
        map.put(SettingId.LIST_ITEM_SNAP, value)
    }

    var isListViewCard: Boolean get() = map.getBoolean(SettingId.LIST_VIEW_CARD, true)
    set(value) {
        map.put(SettingId.LIST_VIEW_CARD, value)
    }

    /**
     * The version whose release notes were shown, kept under its own key so that it and
     * isListViewCard do not overwrite each other; -1 when none is stored.
     */
    var releaseNotesVersion: Int get() = map.getInt(SettingId.APP_VERSION, -1)
    set(value) {
        map.put(SettingId.APP_VERSION, value)
    }

    var isMuteVideo: Boolean get() = map.getBoolean(SettingId.MUTE_VIDEO, true)
    set(value) {
        map.put(SettingId.MUTE_VIDEO, value)
    }

    var isPlayVideoList: Boolean get() = map.getBoolean(SettingId.PLAY_VIDEO_LIST, false)
    set(value) {
        map.put(SettingId.PLAY_VIDEO_LIST, value)
    }

    var isReadPostList: Boolean get() = map.getBoolean(SettingId.READ_POST_LIST, true)
    set(value) {
        map.put(SettingId.READ_POST_LIST, value)
    }

    var isShowNsfwPosts: Boolean get() = map.getBoolean(SettingId.SHOW_NSFW_POSTS, false)
    set(value) {
        map.put(SettingId.SHOW_NSFW_POSTS, value)
    }

    /**
     * Returns -1 until an Int is stored under THEME.
     */
    var theme: Int get() = map.getInt(SettingId.THEME, -1)
    set(value) {
        map.put(SettingId.THEME, value)
    }
    var isUseRedditMedia: Boolean  get() = map.getBoolean(SettingId.USE_REDDIT_MEDIA, true)
        set(value) {
            map.put(SettingId.USE_REDDIT_MEDIA, value)
        }
}
