/*
 * Runnable that shows a loading row and requests the page after the fragment's current page,
 * routing the result through RequestNextPageCallback.
 */
package com.meldetro.siga

class MainFragmentRequestNextPageRunnable(
    private val fragment: MainFragment,
    private val callback: (Boolean) -> Unit,
) : Runnable {
    override fun run() {
        fragment.adapter.addLoading()
        fragment.repo.getPage(
            fragment.currentPage + 1,
            RequestNextPageCallback(fragment, callback)
        )
    }
}
