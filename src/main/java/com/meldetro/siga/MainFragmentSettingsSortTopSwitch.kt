/*
 * Switch listener that stores whether top sorting is on and reloads the main activity so the new
 * sort is used.
 */
package com.meldetro.siga

import android.widget.CompoundButton

class MainFragmentSettingsSortTopSwitch(private val settings: MainFragmentSettings) : CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        settings.prefs.write("sort_top", isChecked)
        (settings.activity as MainActivity).reloadActivity()
    }
}
