// Stand-in for DBFlow 4 (not served here), written from this app's calls: the settings FlowManager.init takes.
package com.raizlabs.android.dbflow.config

import android.content.Context

class FlowConfig internal constructor(internal val context: Context) {

    class Builder(private val context: Context) {
        fun build(): FlowConfig = FlowConfig(context)
    }
}
