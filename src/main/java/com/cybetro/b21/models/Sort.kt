/*
 * Lists the feed sort orders, each pairing an api string with a string resource that names it for
 * display.
 */
package com.cybetro.b21.models

import androidx.annotation.StringRes
import com.cybetro.reddit.enhanced.R

enum class Sort(val api: String, @StringRes val nameRes: Int) {
    RELEVANCE("relevance", R.string.sort_relevance), HOT("hot", R.string.sort_hot), BEST("best", R.string.sort_best), NEW("new", R.string.sort_new), CONTROVERSIAL("controversial", R.string.sort_controversial), TOP("top", R.string.sort_top), RISING("rising", R.string.sort_rising)
}
