/*
 * Application base that sets up DBFlow's FlowManager with a default FlowConfig on create, gives
 * WorkManager a default configuration on demand, and destroys FlowManager in onTerminate; it is
 * open so a subclass can serve as the application.
 */
package com.meldetro.siga

import android.app.Application

import androidx.work.Configuration

import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager

open class App : Application(), Configuration.Provider {
    override fun onCreate() {
        super.onCreate()
        val builder = FlowConfig.Builder(this)
        val config = builder.build()
        FlowManager.init(config)
    }

    /**
     * WorkManager starts on its first use with the default configuration.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder().build()
    }

    override fun onTerminate() {
        super.onTerminate()
        FlowManager.destroy()
    }
}
