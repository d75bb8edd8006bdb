package com.meldetro.siga

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.ads.MobileAds
import com.meldetro.siga.utils.PrefsHelper

/**
 * Start screen: applies the saved night mode, records the launch, starts the ads SDK and opens
 * the main screen.
 */
open class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val prefs = PrefsHelper(this)
        // Night mode counts as on when it was never saved, as in the settings.
        AppCompatDelegate.setDefaultNightMode(
            if (prefs.read("mode_night", true)) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
        super.onCreate(savedInstanceState)
        prefs.write("last_launch_time", System.currentTimeMillis())
        MobileAds.initialize(this, SplashActivityInitListener(this))
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
