/*
 * Builds the intent at construction and sends it in start, which picks startActivity or
 * startActivityForResult by the caller's type. putExtra returns the router so calls chain, and
 * they must come before start.
 */
package com.cybetro.b21.clean.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.cybetro.b21.Const
import java.io.Serializable

/**
 * Starts a screen from an activity, a fragment or a context, with extras keyed by Const.Arg. A request code
 * asks for a result; isKill closes the calling activity once the screen is started.
 */
class Router(
    private val caller: Any,
    private val activity: Class<out Activity>,
    private val isKill: Boolean = false,
    private val requestCode: Const.Code? = null,
    private val isAnimated: Boolean = true,
    config: Intent.() -> Unit = {}
) {
    // requireContext throws for a Fragment not yet attached; callers that are neither Fragment nor
    // Context fail here.
    private val context: Context = when (caller) {
        is Fragment -> caller.requireContext()
        is Context -> caller
        else -> throw IllegalArgumentException("Cannot start a screen from $caller")
    }
    private val intent = Intent(context, activity).apply(config)

    // Only String, Boolean, Int and Serializable values are stored, keyed by the enum's name; null
    // and other types are skipped.
    fun putExtra(arg: Const.Arg, value: Any?) = apply {
        when (value) {
            is String -> intent.putExtra(arg.name, value)
            is Boolean -> intent.putExtra(arg.name, value)
            is Int -> intent.putExtra(arg.name, value)
            is Serializable -> intent.putExtra(arg.name, value)
        }
    }

    fun start() {
        val code = requestCode?.code
        // A caller that is only a Context gets FLAG_ACTIVITY_NEW_TASK, which starting from outside
        // an activity needs. Such a caller never gets a result, even with a request code.
        when {
            caller is Fragment && code != null -> caller.startActivityForResult(intent, code)
            caller is Activity && code != null -> caller.startActivityForResult(intent, code)
            caller is Fragment -> caller.startActivity(intent)
            else -> context.startActivity(if (caller is Activity) intent else intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        val host = (caller as? Fragment)?.activity ?: caller as? Activity
        if (!isAnimated) host?.overridePendingTransition(0, 0)
        if (isKill) host?.finish()
    }
}
