/*
 * Handles the reply to a next-page request for MainFragment: on success it rereads the whole
 * stored list for the sort and records the page as currpage_<sort>; on failure it toasts the
 * server message and drops the loading row. Either way callback gets page.success.
 */
package com.meldetro.siga

import android.widget.Toast
import com.meldetro.siga.model.Page

/**
 * Receives the page that MainFragmentRequestNextPageRunnable asked for and shows the stored list.
 */
class RequestNextPageCallback(
    private val fragment: MainFragment,
    private val callback: (Boolean) -> Unit,
) : (Page) -> Unit {
    override fun invoke(page: Page) {
        with(fragment) {
            if (page.success) {
                repo.getPintsBySort { result ->
                    adapter.removeLoading()
                    adapter.updateData(result)
                    endlessScroll.isLoading = false
                    prefs.write("currpage_$sort", page.page)
                }
                // This is set at once, before the stored list comes back, whenever the server
                // reports no further page.
                if (page.has_next.not()) endlessScroll.hasLoadedAllItems = true
            } else {
                if (_binding != null) {
                    val mainActivity = activity as MainActivity
                    Toast.makeText(mainActivity, page.message, Toast.LENGTH_SHORT).show()
                    _binding!!.rvGallery.post(MainFragmentRemoveLoadingRunnable(this))
                    endlessScroll.isLoading = false
                }
            }
            callback(page.success)
        }
    }
}
