/*
 * Runnable that shows a loading row, then asks the repository for items by sort, passing the
 * caller's callback on through RefreshDataOfflineCallback.
 */
package com.meldetro.siga

class MainFragmentRefreshOfflineRunnable(
    private val fragment: MainFragment,
    private val callback: (Boolean) -> Unit,
) : Runnable {
    override fun run() {
        fragment.adapter.addLoading()
        fragment.repo.getPintsBySort(RefreshDataOfflineCallback(fragment, callback))
    }
}
