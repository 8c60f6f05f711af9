package com.cybetro.b21.clean.presentation.settings

import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan

import com.cybetro.b21.databinding.ItemSettingBoolBinding
import com.cybetro.b21.databinding.ItemSettingsCategoryBinding
import com.cybetro.b21.databinding.ItemSettingsDropdownBinding
import com.cybetro.b21.ext.showDialog
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.models.settings.SettingsCategory
import com.cybetro.b21.utils.BindActivity
import com.cybetro.b21.utils.views.YSpan
import com.cybetro.reddit.enhanced.R

fun bindCategory(
    it: ItemSettingsCategoryBinding,
    category: SettingsCategory,
    listener: SettingsAdapter.Listener
) = with(it) {
    title.setText(category.title)

    container.setOnClickListener { v ->
        listener.onCategoryClicked(category)
    }
}

fun bindDefaultSubreddit(
    it: ItemSettingsDropdownBinding,
    dto: SettingDto,
    listener: SettingsAdapter.Listener
) = with(it) {
    // Data that is null or not a Subreddit falls back to "Home", so the label and the value passed
    // on click always match.
    val defaultSubreddit = (dto.data as? Subreddit)?.displayName ?: "Home"

    container.setOnClickListener { v ->
        listener.onSubredditSelected(defaultSubreddit)
    }

    title.text = YSpan(root.context)
        .appendRes(R.string.setting_default_subreddit).newLine().append(defaultSubreddit)
        .withSpans(RelativeSizeSpan(0.8f), TypefaceSpan("sans-serif-light")).build()
}

fun bindTheme(
    it: ItemSettingsDropdownBinding,
    dto: SettingDto,
    listener: SettingsAdapter.Listener
) = with(it) {
    // The theme row must carry an Int; any other value throws ClassCastException here.
    val theme = dto.data as Int
    // theme modes: 1 light, 2 dark, anything else follows the system
    val value = when (theme) {
        1 -> R.string.setting_theme_light
        2 -> R.string.setting_theme_dark
        else -> R.string.setting_theme_system
    }

    title.text = YSpan(root.context).appendRes(dto.id?.title).newLine()
        .appendRes(value).withSpans(RelativeSizeSpan(0.8f), TypefaceSpan("sans-serif-light"))
        .build()

    // listeners
    val array = arrayOf(R.string.setting_theme_system, R.string.setting_theme_light, R.string.setting_theme_dark)
        .map { root.context.getString(it) }.toTypedArray()

    container.setOnClickListener { v ->
        (root.context as? BindActivity)?.showDialog(
            R.string.label_theme, items = array,
            listener = { index, _ ->
                val newValue = when (index) {
                    // Indexes follow the array order (system, light, dark), so system is stored as
                    // -1, which the display mapping above treats as "anything else".
                    0 -> -1
                    1 -> 1
                    else -> 2
                }
                Settings.theme = newValue
                listener.onThemeChanged()
            }
        )
    }
}

fun bindBoolSetting(
    it: ItemSettingBoolBinding,
    dto: SettingDto,
    listener: SettingsAdapter.Listener) = with(it) {

    // Taps go only through the container, which flips the checkbox and so fires the change
    // listener once.
    checkbox.isClickable = false

    // Clear the old listener first, so setting the state of a recycled view does not report a
    // change for this row.
    checkbox.setOnCheckedChangeListener(null)
    checkbox.isChecked = dto.boolValue
    // Non-null here because the adapter only routes rows whose id has type BOOL to this binder.
    checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
        listener.onSettingChanged(dto.id!!, isChecked)
    }

    title.text = YSpan(root.context)
        .appendRes(dto.id?.title).also {
            // The description line is added only when the id has one; otherwise the title stands
            // alone.
            dto.id?.description?.toInt()?.let { description ->
                it.newLine().appendRes(description).withSpans(
                    RelativeSizeSpan(0.8f),
                    TypefaceSpan("sans-serif-light")
                )
            }
        }.build()

    container.setOnClickListener {
        checkbox.isChecked = !checkbox.isChecked
    }
}
