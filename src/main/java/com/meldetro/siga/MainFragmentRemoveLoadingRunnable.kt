/*
 * Runnable that removes the adapter's loading row when run.
 */
package com.meldetro.siga

class MainFragmentRemoveLoadingRunnable(private val fragment: MainFragment) : Runnable {
    override fun run() {
        fragment.adapter.removeLoading()
    }
}
