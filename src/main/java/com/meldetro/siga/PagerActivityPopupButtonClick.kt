/*
 * Click handler that shows the popup menu and counts the opening. It then has the activity recheck
 * menu visibility against the new count.
 */
package com.meldetro.siga

import android.view.View

class PagerActivityPopupButtonClick(private val activity: PagerActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.popup.show()
        ++activity.popupCount
        activity.checkMenuVisibility()
    }
}
