/*
 * Adds to the fragment's existing arguments, or to a new bundle when it has none; a key already
 * there is overwritten.
 */
package com.cybetro.b21.ext

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** Adds the value to the fragment's arguments under the key. */
fun <T : Fragment> T.withArg(key: String, value: Any?): T = apply {
    arguments = (arguments ?: bundleOf()).apply { putAll(bundleOf(key to value)) }
}
