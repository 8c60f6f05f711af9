/*
 * Comment sort options, each pairing the value sent to the API with a display label; BEST sends
 * "confidence".
 */
package com.cybetro.b21.models

import androidx.annotation.StringRes
import com.cybetro.reddit.enhanced.R

enum class CommentSort(val api: String, @StringRes val nameRes: Int) {
    BEST("confidence", R.string.sort_best),
    TOP("top", R.string.sort_top),
    NEW("new", R.string.sort_new),
    CONTROVERSIAL("controversial", R.string.sort_controversial),
    OLD("old", R.string.sort_old),
    QA("qa", R.string.sort_qa);
}
