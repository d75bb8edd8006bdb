/*
 * Click handler that sends an up rating of 1 through the activity.
 */
package com.meldetro.siga

import android.view.View

class PagerActivityRateUpClick(private val activity: PagerActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.sendRating(1)
    }
}
