package com.meldetro.siga

import android.view.View

class PagerActivityPreviousPageClick(private val activity: PagerActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val view = activity.binding.rvGallery
        // Moves one page back; the local view shadows the parameter.
        view.currentItem = view.currentItem - 1
    }
}
