/*
 * Switch listener that saves the offline-mode choice straight from the switch state and reloads
 * the main activity so it takes effect.
 */
package com.meldetro.siga

import android.widget.CompoundButton

class MainFragmentSettingsOfflineSwitch(private val settings: MainFragmentSettings) : CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        settings.prefs.write("mode_offline", isChecked)
        (settings.activity as MainActivity).reloadActivity()
    }
}
