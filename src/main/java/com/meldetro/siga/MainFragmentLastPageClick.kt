/*
 * Click handler that restarts paging near the end of the current sort. It reveals the gallery if
 * an error view had replaced it, empties the adapter and repository, and stores the page before
 * the last known one. It then re-enables endless scrolling and requests the next page.
 */
package com.meldetro.siga

import android.view.View

import java.util.ArrayList

class MainFragmentLastPageClick(private val fragment: MainFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = fragment.binding
        if (binding.rvGallery.visibility == View.GONE) {
            binding.rvGallery.visibility = View.VISIBLE
            binding.layoutError.visibility = View.GONE
        }
        fragment.adapter.updateData(ArrayList())
        fragment.repo.resetData()
        // Restart paging just before the last page of the current sort
        fragment.prefs.write(
            "currpage_" + fragment.sort,
            (fragment.prefs.read("last_page_" + fragment.sort, 1) - 1)
        )
        // Cleared so endless scrolling can fetch pages again after the reset.
        fragment.endlessScroll.hasLoadedAllItems = false
        binding.buttonLastPage.visibility = View.GONE
        fragment.requestNextPage(InitFabCallback(fragment))
    }
}
