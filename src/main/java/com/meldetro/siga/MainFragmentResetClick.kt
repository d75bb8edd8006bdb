/*
 * Click handler that resets the fragment's data.
 */
package com.meldetro.siga

import android.view.View

class MainFragmentResetClick(private val fragment: MainFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.resetData()
    }
}
