package com.meldetro.siga

import com.google.android.gms.ads.VideoController

/**
 * A video ad may be replaced once its video has ended.
 */
class VideoLifecycleListener(private val activity: PreloadActivity) : VideoController.VideoLifecycleCallbacks() {
    override fun onVideoEnd() {
        activity.canRefreshAd = true
    }
}
