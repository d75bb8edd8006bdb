/*
 * Click handler that leaves offline mode, selects the second tab and reloads the main activity to
 * apply both.
 */
package com.meldetro.siga

import android.view.View

class MainFragmentSwitchToOnlineClick(private val fragment: MainFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.prefs.write("SELECTED_TAB", 1)
        fragment.prefs.write("mode_offline", false)
        (fragment.activity as MainActivity).reloadActivity()
    }
}
