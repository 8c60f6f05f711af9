/*
 * Groups of settings, each paired with a string-resource id for its title.
 */
package com.cybetro.b21.models.settings

import com.cybetro.reddit.enhanced.R

enum class SettingsCategory(val title: Int) {
    APPEARANCE(R.string.setting_category_appearance),
    LIST_POST (R.string.setting_category_list_posts),
    DETAIL_VIEW(R.string.setting_category_detail_view),
    CLEAR_CACHE(R.string.setting_clear_media_cache)
}
