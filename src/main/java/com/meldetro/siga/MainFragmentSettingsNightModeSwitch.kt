/*
 * Switch listener that stores the night-mode choice in preferences, then restarts the app at the
 * splash screen.
 */
package com.meldetro.siga

import android.content.Intent
import android.widget.CompoundButton

class MainFragmentSettingsNightModeSwitch(private val settings: MainFragmentSettings) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked)
            settings.prefs.write("mode_night", true)
        else
            settings.prefs.write("mode_night", false)

        // Restart from the splash screen so the new theme is applied
        (settings.activity as MainActivity).apply {
            // Calling finish() does not end this method, so the splash activity is still started
            // on the next line.
            val intent = Intent(this, SplashActivity::class.java)
            finish()
            startActivity(intent)
        }
    }
}
