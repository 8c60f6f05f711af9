/*
 * Lists every setting the app knows, each with a string-resource title, a value type and an
 * optional description resource, and routes edited values to the matching Settings member. The
 * entry name is also the SharedPreferences key that SettingsMap reads and writes, so renaming an
 * entry leaves its stored value unreachable and the setting reads back its default. Callers pick
 * update(Boolean) or update(Int) to match the entry's type; refreshLinkset tells them which edits
 * it flags.
 */
package com.cybetro.b21.models.settings

import com.cybetro.reddit.enhanced.R

/**
 * description defaults to null for entries that carry no explanatory text, such as SESSION_KEY,
 * THEME and APP_VERSION.
 */
enum class SettingId(val title: Int, val type: SettingType, val description: Int? = null) {
    SESSION_KEY(R.string.setting_session_key, SettingType.STRING),
    DOWNLOAD_FOLDER (R.string.setting_download_folder, SettingType.STRING),
    RECENT_SEARCH_LIMIT (R.string.setting_recent_search_limit, SettingType.INT, R.string.setting_recent_search_limit_description),
    FILTER_SEARCH_LIMIT (R.string.setting_filter_search_limit, SettingType.INT, R.string.setting_filter_search_limit_description),
    SLIDESHOW_PLAYER_DELAY (R.string.setting_slideshow_player_delay, SettingType.INT, R.string.setting_slideshow_player_delay_description),
    BLUR_NSFW(R.string.setting_blur_nsfw, SettingType.BOOL, R.string.setting_blur_nsfw_description),
    ANIMATE_LIST_GIF(R.string.setting_animate_list_gif, SettingType.BOOL, R.string.setting_animate_list_gif_description),
    QUICK_VIEW(R.string.setting_quick_view, SettingType.BOOL, R.string.setting_quick_view_description),
    AUTO_LOAD_COMMENTS (R.string.setting_auto_load_comments, SettingType.BOOL, R.string.setting_auto_load_comments_description),
    HIDE_READ_POSTS (R.string.setting_hide_read_posts, SettingType.BOOL, R.string.setting_hide_read_posts_description),
    VIDEO_HIGH_QUALITY (R.string.setting_video_high_quality, SettingType.BOOL, R.string.setting_video_high_quality_description),
    IMAGES_HIGH_QUALITY(R.string.setting_images_high_quality, SettingType.BOOL, R.string.setting_images_high_quality_description),
    VOLUME_BUTTONS_SLIDESHOW(R.string.setting_volume_buttons_slideshow, SettingType.BOOL, R.string.setting_volume_buttons_slideshow_description),
    MUTE_VIDEO(R.string.setting_mute_video, SettingType.BOOL, R.string.setting_mute_video_description),
    SHOW_NSFW_POSTS (R.string.setting_show_nsfw_posts, SettingType.BOOL, R.string.setting_show_nsfw_posts_description),
    SLIDESHOW_DISABLE_SCREEN_OFF(R.string.setting_slideshow_disable_screen_off, SettingType.BOOL, R.string.setting_slideshow_disable_screen_off_description),
    FULLSCREEN_ONLY_MEDIA(R.string.setting_fullscreen_only_media, SettingType.BOOL, R.string.setting_fullscreen_only_media_description),
    FILTER_BY_READ_URL(R.string.setting_hide_watched_links, SettingType.BOOL, R.string.setting_hide_watched_links_description),

    /**
     * This is the only LONG entry. Neither update overload has a branch for it, so any write must
     * go through SettingsMap.put with a Long.
     */
    CLEAR_CACHE_TS(0, SettingType.LONG),

    LIST_ITEM_SNAP(R.string.setting_list_item_snap, SettingType.BOOL, R.string.setting_list_item_snap_description),
    LIST_FULL_CONTENT(R.string.setting_list_full_content, SettingType.BOOL, R.string.setting_list_full_content_description),
    READ_POST_LIST(R.string.setting_list_read_post, SettingType.BOOL, R.string.setting_list_read_post_description),
    HIGHLIGHT_READ_POSTS(R.string.setting_hightlight_read_posts, SettingType.BOOL, R.string.setting_hightlight_read_posts_description),

    PLAY_VIDEO_LIST(R.string.setting_play_video_list,  SettingType.BOOL, R.string.setting_play_video_list_description),
    SHOW_SIDEBAR_POSTS_LIST(R.string.setting_show_sidebar_post_list,  SettingType.BOOL, R.string.setting_show_sidebar_post_list_description),

    THEME(R.string.setting_theme, SettingType.INT),
    USE_REDDIT_MEDIA(R.string.setting_use_reddit_media, SettingType.BOOL, R.string.setting_use_reddit_media_description),

    LIST_VIEW_CARD(R.string.setting_use_list_view_card, SettingType.BOOL),
    /**
     * Read and written through Settings.releaseNotesVersion as an Int. update(Int) has no branch
     * for it.
     */
    APP_VERSION(R.string.setting_app_version, SettingType.INT),
    ;

    /**
     * True only for BLUR_NSFW, QUICK_VIEW and SHOW_NSFW_POSTS; every other entry returns false.
     */
    fun refreshLinkset(): Boolean {
        return when (this) {
            BLUR_NSFW, QUICK_VIEW, SHOW_NSFW_POSTS -> true
            else -> false
        }
    }

    /**
     * Writes a Boolean through the matching Settings member, which commits it to preferences at
     * once. Any entry without a branch here, including every non-BOOL entry, falls to else:
     * nothing is stored and no error is raised.
     */
    fun update(value: Boolean) {
        when(this) {
            BLUR_NSFW -> Settings.isBlurNsfw = value
            ANIMATE_LIST_GIF -> Settings.setAnimateListGif(value)
            QUICK_VIEW -> Settings.setQuickView(value)
            AUTO_LOAD_COMMENTS -> Settings.setAutoLoadComments(value)
            HIDE_READ_POSTS -> Settings.isHideReadPosts = value
            VIDEO_HIGH_QUALITY -> Settings.setVideoHighQuality(value)
            IMAGES_HIGH_QUALITY -> Settings.isImagesHighQuality = value
            VOLUME_BUTTONS_SLIDESHOW -> Settings.setVolumeButtonsSlideshow(value)
            MUTE_VIDEO -> Settings.isMuteVideo = value
            SHOW_NSFW_POSTS -> Settings.isShowNsfwPosts = value
            SLIDESHOW_DISABLE_SCREEN_OFF -> Settings.isSlideshowDisableScreenOff = value
            FULLSCREEN_ONLY_MEDIA -> Settings.setFullscreenOnlyMedia(value)
            FILTER_BY_READ_URL -> Settings.isFilterByReadUrl = value

            LIST_ITEM_SNAP -> Settings.isListItemSnap = value
            LIST_FULL_CONTENT -> Settings.isListFullContent = value
            READ_POST_LIST -> Settings.isReadPostList = value
            HIGHLIGHT_READ_POSTS -> Settings.isHighlightReadPosts = value
            PLAY_VIDEO_LIST -> Settings.isPlayVideoList = value

            USE_REDDIT_MEDIA -> Settings.isUseRedditMedia = value
            else -> {}
        }
    }

    /**
     * Only RECENT_SEARCH_LIMIT and FILTER_SEARCH_LIMIT are written. Any other entry, such as THEME
     * or SLIDESHOW_PLAYER_DELAY, falls to else and is ignored; THEME is written only through
     * Settings.theme.
     */
    fun update(value: Int) {
        when(this) {
            RECENT_SEARCH_LIMIT -> Settings.setRecentSearchLimit(value)
            FILTER_SEARCH_LIMIT -> Settings.setFilterSearchLimit(value)
            else -> {}
        }
    }
}
