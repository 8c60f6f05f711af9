package com.cybetro.b21

import android.app.Application
import com.cybetro.b21.models.settings.Settings
import io.realm.Realm
import timber.log.Timber

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        Settings.init(this)
        Realm.init(this)
        Timber.plant(Timber.DebugTree())
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
