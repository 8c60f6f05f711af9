/*
 * Starts shared services once per process and keeps the instance that appComponent reads, so any
 * code can reach the dependency graph once onCreate has run.
 */
package com.cybetro.b21

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.cybetro.b21.di.AppComponent
import com.cybetro.b21.models.settings.Settings
import io.realm.Realm
import timber.log.Timber

class App : Application() {
    val component by lazy { AppComponent(this) }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Settings must be loaded before its theme is read on the next line.
        Settings.init(this)
        AppCompatDelegate.setDefaultNightMode(Settings.theme)
        Realm.init(this)
        Timber.plant(Timber.DebugTree())
        component.billingUseCase.connect(this)
    }

    companion object {
        lateinit var instance: App
            private set
    }
}

val appComponent: AppComponent get() = App.instance.component
