/*
 * Hosts the settings fragment and tells the caller whether the screen was recreated, for example
 * after a theme change. recreate() sets recreateRequested, the saved state keeps it through the
 * recreation, and finish() puts it in the result intent. Back presses go to the current fragment
 * first.
 */
package com.cybetro.b21.clean.presentation.settings

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate

import com.cybetro.b21.Const
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.IBackable
import com.cybetro.b21.clean.presentation.Router
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.BindActivity
import com.cybetro.reddit.enhanced.R

class SettingsActivity : BindActivity (R.layout.activity_settings) {
    companion object {
        fun start(from: Any) = Router(from, SettingsActivity::class.java, requestCode = Const.Code.SETTINGS).start()
    }

    private var recreateRequested = false

    override fun finish() {
        setResult(Activity.RESULT_OK, intent.putExtra(Const.Arg.RECREATE.name, recreateRequested))
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        // The theme chosen here is applied when the screen is created again.
        AppCompatDelegate.setDefaultNightMode(Settings.theme)
        super.onCreate(savedInstanceState)

        // Restores the flag saved before a recreation, so a recreate triggered by this screen is
        // still reported after it.
        recreateRequested = savedInstanceState?.getBoolean(Const.Arg.RECREATE.name) ?: false
        replaceFragment(SettingsFragment())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(Const.Arg.RECREATE.name, recreateRequested)
    }

    override fun recreate() {
        // Set before super.recreate(), so onSaveInstanceState stores true for the new instance.
        recreateRequested = true
        super.recreate()
    }

    // A settings list goes back to the categories first.
    override fun onBackPressed() {
        if ((currentFragment() as? IBackable)?.onBackPressed() != true) super.onBackPressed()
    }
}
