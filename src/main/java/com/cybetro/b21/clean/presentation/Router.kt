package com.cybetro.b21.clean.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.cybetro.b21.Const
import java.io.Serializable

/**
 * Starts a screen from an activity, a fragment or a context, with extras keyed by Const.Arg. A request code
 * asks for a result; isKill closes the calling activity once the screen is started. The screens name the
 * adding and the starting in several ways; each is the same step.
 */
class Router(
    private val caller: Any,
    private val activity: Class<out Activity>,
    private val isKill: Boolean = false,
    requestCode: Const.Code? = null,
    code: Const.Code? = null,
    private val isAnimated: Boolean = true,
    config: Intent.() -> Unit = {}
) {
    private val resultCode = requestCode ?: code
    private val context: Context = when (caller) {
        is Fragment -> caller.requireContext()
        is Context -> caller
        else -> throw IllegalArgumentException("Cannot start a screen from $caller")
    }
    private val intent = Intent(context, activity).apply(config)

    fun extra(arg: Const.Arg, value: Any?) = apply {
        when (value) {
            is String -> intent.putExtra(arg.name, value)
            is Boolean -> intent.putExtra(arg.name, value)
            is Int -> intent.putExtra(arg.name, value)
            is Serializable -> intent.putExtra(arg.name, value)
        }
    }

    fun putExtra(arg: Const.Arg, value: Any?) = extra(arg, value)
    fun withExtra(arg: Const.Arg, value: Any?) = extra(arg, value)
    fun addArg(arg: Const.Arg, value: Any?) = extra(arg, value)
    fun put(arg: Const.Arg, value: Any?) = extra(arg, value)
    fun f(arg: Const.Arg, value: Any?) = extra(arg, value)

    fun start() {
        val code = resultCode?.code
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

    fun navigate() = start()
    fun open() = start()
    fun go() = start()
    fun show() = start()
    fun d() = start()
}
