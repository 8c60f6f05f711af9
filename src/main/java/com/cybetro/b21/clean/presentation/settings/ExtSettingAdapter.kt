/*
 * Binds the rows of the settings list: category entries, the default-subreddit and theme
 * dropdowns, and boolean toggles. Each bind function builds the row title with YSpan, adds a
 * smaller light second line for the current value or description, and routes clicks to
 * SettingsAdapter.Listener. Only the theme row writes Settings.theme itself before it notifies the
 * listener. The other rows pass the choice to the listener.
 */
package com.cybetro.b21.clean.presentation.settings

import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import androidx.appcompat.app.AppCompatDelegate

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
    binding: ItemSettingsCategoryBinding,
    category: SettingsCategory,
    listener: SettingsAdapter.Listener
) = with(binding) {
    title.setText(category.title)

    container.setOnClickListener { v ->
        listener.onCategoryClicked(category)
    }
}

fun bindDefaultSubreddit(
    binding: ItemSettingsDropdownBinding,
    dto: SettingDto,
    listener: SettingsAdapter.Listener
) = with(binding) {
    // Null or non-Subreddit data falls back to "Home", which is also the value the listener
    // receives on click.
    val defaultSubreddit = (dto.data as? Subreddit)?.displayName ?: "Home"

    container.setOnClickListener { v ->
        listener.onDefaultSubredditClick(defaultSubreddit)
    }

    title.text = YSpan(root.context)
        .appendRes(R.string.setting_default_subreddit).newLine().append(defaultSubreddit)
        .span(RelativeSizeSpan(0.8f), TypefaceSpan("sans-serif-light")).build()
}

fun bindTheme(
    binding: ItemSettingsDropdownBinding,
    dto: SettingDto,
    listener: SettingsAdapter.Listener
) = with(binding) {
    // Unchecked cast: data must be an Int here, or binding throws ClassCastException.
    val theme = dto.data as Int
    // theme modes: night off (light), night on (dark), anything else follows the system
    val value = when (theme) {
        AppCompatDelegate.MODE_NIGHT_NO -> R.string.setting_theme_light
        AppCompatDelegate.MODE_NIGHT_YES -> R.string.setting_theme_dark
        else -> R.string.setting_theme_system
    }

    title.text = YSpan(root.context).appendRes(dto.id?.title).newLine()
        .appendRes(value).span(RelativeSizeSpan(0.8f), TypefaceSpan("sans-serif-light"))
        .build()

    // listeners
    val array = arrayOf(R.string.setting_theme_system, R.string.setting_theme_light, R.string.setting_theme_dark)
        .map { root.context.getString(it) }.toTypedArray()

    // The picker is shown only when the context is a BindActivity; in any other context the click
    // does nothing.
    container.setOnClickListener { v ->
        (root.context as? BindActivity)?.showDialog(
            R.string.label_theme, items = array,
            onClick = { index, _ ->
                val newValue = when (index) {
                    // Indexes follow the array order (system, light, dark), so system is stored as
                    // MODE_NIGHT_FOLLOW_SYSTEM, which the display mapping above treats as "anything else".
                    0 -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    1 -> AppCompatDelegate.MODE_NIGHT_NO
                    else -> AppCompatDelegate.MODE_NIGHT_YES
                }
                Settings.theme = newValue
                listener.onThemeChanged()
            }
        )
    }
}

fun bindBoolSetting(
    binding: ItemSettingBoolBinding,
    dto: SettingDto,
    listener: SettingsAdapter.Listener) = with(binding) {

    // Direct taps on the box are ignored, so the row click below is the way a user toggles it.
    checkbox.isClickable = false

    // The old listener is cleared first so that setting isChecked on a recycled view does not
    // report the previous row's change.
    checkbox.setOnCheckedChangeListener(null)
    checkbox.isChecked = dto.boolValue
    // dto.id must be non-null here, or the callback throws when the box changes.
    checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
        listener.onSettingChanged(dto.id!!, isChecked)
    }

    title.text = YSpan(root.context)
        .appendRes(dto.id?.title).also {
            // The description line is added only when the id has one.
            dto.id?.description?.let { description ->
                it.newLine().appendRes(description).span(
                    RelativeSizeSpan(0.8f),
                    TypefaceSpan("sans-serif-light")
                )
            }
        }.build()

    container.setOnClickListener {
        // Flipping isChecked fires the change listener set above, so this is how a user change
        // reaches the listener.
        checkbox.isChecked = !checkbox.isChecked
    }
}
