/*
 * Click handler that moves the activity's gallery pager one item forward from its current
 * position.
 */
package com.meldetro.siga

import android.view.View

class PagerActivityNextPageClick(private val activity: PagerActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val pager = activity.binding.rvGallery
        // Moves one page forward.
        pager.currentItem = pager.currentItem + 1
    }
}
