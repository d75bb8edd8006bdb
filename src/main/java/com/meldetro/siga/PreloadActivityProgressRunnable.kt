/*
 * Runnable that updates the preload screen from the activity's counters. While images remain, it
 * shows the cached count, the remaining count and the progress value. Once none remain, it stops
 * loading, hides the bar, and shows either the complete status or the button for more pages.
 */
package com.meldetro.siga

import android.view.View

class PreloadActivityProgressRunnable(private val activity: PreloadActivity) : Runnable {
    override fun run() {
        // A zero or negative remaining count both end the load.
        if (activity.unCachedLeft <= 0) {
            activity.isLoading = false
            activity.binding.loadingBar.visibility = View.GONE
            activity.binding.textDescription.text = "Images ready for offline"
            if (activity.hasAllPagesOffline)
                activity.displayCompleteStatus()
            else
                activity.binding.buttonMore.visibility = View.VISIBLE
        } else {
            activity.binding.textTitle.text = activity.cachedCount.toString()
            activity.binding.textDescription.text = activity.unCachedLeft.toString() + " Image(s) Left"
            activity.binding.loadingBar.progress = activity.progressVal
        }
    }
}
