/*
 * Popup menu listener that forwards each item click to the activity and returns the activity's
 * handled result.
 */
package com.meldetro.siga

import android.view.MenuItem

import androidx.appcompat.widget.PopupMenu

class PagerActivityPopupMenuListener(
    private val activity: PagerActivity
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean = activity.onMenuItemClick(item)
}
