/*
 * Click handler that turns offline mode on, selects the first tab and reloads the main activity so
 * both settings apply.
 */
package com.meldetro.siga

import android.view.View

class MainFragmentOfflineModeClick(private val fragment: MainFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.prefs.write("mode_offline", true)
        fragment.prefs.write("SELECTED_TAB", 0)
        (fragment.activity as MainActivity).reloadActivity()
    }
}
