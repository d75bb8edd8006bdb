package com.meldetro.siga

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Fits an image that the ad puts into its media view.
 */
class MediaHierarchyChangeListener : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View, child: View) {
        if (child is ImageView) {
            child.adjustViewBounds = true
            child.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {
    }
}
