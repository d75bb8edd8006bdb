/*
 * Click handler that resets the progress bar to 0 of 10 and shows it, and hides the more button.
 * It then starts loading a page and refreshes the ad.
 */
package com.meldetro.siga

import android.view.View

class PreloadActivityStartClick(private val activity: PreloadActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.binding.loadingBar.visibility = View.VISIBLE
        activity.binding.buttonMore.visibility = View.GONE
        activity.binding.textDescription.text = "Preparing data..."
        activity.binding.loadingBar.progress = 0
        activity.binding.loadingBar.max = 10
        activity.loadPage()
        activity.refreshAd()
    }

}
