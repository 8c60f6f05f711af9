/*
 * Time windows for sorting, each pairing an api string with a label resource; NOW maps to "hour",
 * TODAY to "day".
 */
package com.cybetro.b21.models

import androidx.annotation.StringRes
import com.cybetro.reddit.enhanced.R

enum class SortTime(val api: String, @StringRes val nameRes: Int) {
    NOW("hour", R.string.sort_now),
    TODAY("day", R.string.sort_today),
    WEEK("week", R.string.sort_week),
    MONTH("month", R.string.sort_month),
    YEAR("year", R.string.sort_year),
    ALL("all", R.string.sort_alltime)
}
