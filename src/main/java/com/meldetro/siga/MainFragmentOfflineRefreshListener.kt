/*
 * Swipe-to-refresh listener that reloads the fragment's offline data, with
 * OnCreateViewRefreshCallback as the completion callback.
 */
package com.meldetro.siga

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class MainFragmentOfflineRefreshListener(private val fragment: MainFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.refreshDataOffline(OnCreateViewRefreshCallback)
    }
}
