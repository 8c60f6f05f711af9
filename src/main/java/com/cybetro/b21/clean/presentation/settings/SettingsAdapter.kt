/*
 * Shows either the category list or the settings of one category in a single adapter. The submit
 * methods replace the items and set showingCategories. getItemViewType checks that flag before it
 * reads any item. layoutRes maps each view type to a row layout, and onBind dispatches by binding
 * class to the top-level bind functions.
 */
package com.cybetro.b21.clean.presentation.settings

import androidx.databinding.ViewDataBinding

import com.cybetro.b21.databinding.ItemSettingBoolBinding
import com.cybetro.b21.databinding.ItemSettingsCategoryBinding
import com.cybetro.b21.databinding.ItemSettingsDropdownBinding
import com.cybetro.b21.models.settings.SettingId
import com.cybetro.b21.models.settings.SettingType
import com.cybetro.b21.models.settings.SettingsCategory
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R

class SettingsAdapter (private val listener: Listener): CoreBindAdapter<Any>() {

    interface Listener {
        fun onThemeChanged()
        fun onSettingChanged(id: SettingId, value: Boolean)
        fun onCategoryClicked(category: SettingsCategory)
        fun onDefaultSubredditClick(subreddit: String)
    }

    /**
     * Decides every row's view type; the private setter keeps it matched to the list last
     * submitted.
     */
    var showingCategories = true
        private set

    fun submitCategories(list: List<SettingsCategory>) {
        showingCategories = true
        reset().insert(list)
    }
    fun submitSettings(list: List<SettingDto>) {
        showingCategories = false
        reset().insert(list)
    }

    // view types: 1000 category, 100 bool, 101 int, 102 default subreddit, 103 theme
    override fun layoutRes(viewType: Int) = when(viewType) {
        1000 -> R.layout.item_settings_category
        // Theme and default subreddit share the dropdown layout; onBind tells them apart by id.
        103,
        102 -> R.layout.item_settings_dropdown
        100 -> R.layout.item_setting_bool
        else -> R.layout.item_setting_int
    }

    override fun onBind(binding: ViewDataBinding, position: Int) {
        if (binding is ItemSettingsCategoryBinding) bindCategory(binding, items[position] as SettingsCategory, listener)

        if (binding is ItemSettingBoolBinding) bindBoolSetting(binding, items[position] as SettingDto, listener)

        if (binding is ItemSettingsDropdownBinding) {
            val dto = items[position] as SettingDto

            // Any dropdown row whose id is not THEME is bound as the default subreddit.
            if (dto.id == SettingId.THEME ) bindTheme(binding, dto, listener)
            else bindDefaultSubreddit(binding, dto, listener)
        }
    }

    /**
     * In category mode every position is 1000 and no item is read; otherwise every item must be a
     * SettingDto.
     */
    override fun getItemViewType(position: Int): Int = if (showingCategories) 1000
        else {
            val dto = items[position] as SettingDto

            when {
                // THEME is checked first, so it gets 103 whatever its SettingType is.
                dto.id == SettingId.THEME -> 103
                dto.id?.type == SettingType.BOOL -> 100
                dto.id?.type == SettingType.INT -> 101
                // Reached only when the id is null or its type is neither BOOL nor INT.
                dto.specific == SettingDto.SpecificType.DEFAULT_SUBREDDIT -> 102
                else -> super.getItemViewType(position)
            }
        }
}
