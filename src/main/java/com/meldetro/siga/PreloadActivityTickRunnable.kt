package com.meldetro.siga

import android.os.Handler

class PreloadActivityTickRunnable(private val activity: PreloadActivity) : Runnable {
    override fun run() {
        // Counts seconds in which unCachedLeft stays the same while loading.
        if (activity.isLoading) {
            val currentUncached = activity.unCachedLeft
            if (currentUncached == activity.lastUncachedCount)
                activity.secondsNoProgress++
            else
                activity.secondsNoProgress = 0
            activity.lastUncachedCount = currentUncached

            // Treat a few images stuck for several seconds as done
            if (activity.secondsNoProgress >= 5 && currentUncached < 10)
                // For example, 7 images unchanged for 5 ticks forces completion, but 12 never
                // does.
                activity.unCachedLeft = 0

            activity.runOnUiThread(PreloadActivityProgressRunnable(activity))
        }
        // Counted on every tick, even when not loading.
        activity.secondsAds++

        // Tick again in one second, while the activity is not destroyed
        if (!activity.isDestroyed)
            Handler().postDelayed(PreloadActivityTickRunnable(activity), 1000)
    }
}
