/*
 * Swipe-to-refresh listener that answers a pull by resetting the fragment's data.
 */
package com.meldetro.siga

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class MainFragmentResetRefreshListener(private val fragment: MainFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.resetData()
    }
}
