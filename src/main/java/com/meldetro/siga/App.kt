package com.meldetro.siga

import android.app.Application

import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager

open class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // FlowManager must be initialised before any database access, so subclasses must call
        // super.onCreate.
        val builder = FlowConfig.Builder(this)
        val config = builder.build()
        FlowManager.init(config)
    }

    override fun onTerminate() {
        super.onTerminate()
        FlowManager.destroy()
    }
}
