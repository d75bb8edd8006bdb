/*
 * Click handler that opens the preload screen, building the intent from the settings fragment's
 * context.
 */
package com.meldetro.siga

import android.content.Intent
import android.view.View

class MainFragmentSettingsPreloadClick(private val settings: MainFragmentSettings) : View.OnClickListener {
    override fun onClick(view: View) {
        settings.startActivity(Intent(settings.context, PreloadActivity::class.java))
    }
}
