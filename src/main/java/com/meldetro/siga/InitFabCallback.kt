/*
 * Chooses what the main fragment shows after its first page loads: on failure it swaps the gallery
 * for the connection-error panel, on success it may offer a jump back to the deep page saved for
 * the current sort. It reads and changes the fragment's binding, prefs, sort, currentPage and
 * canShowLastPage.
 */
package com.meldetro.siga

import android.util.Log
import android.view.View
import com.velrolin.sgfunnyanimals.R

/**
 * What resetData does when its first page arrives: the connection-error panel on failure, else the
 * last-page button when a deep page was saved.
 */
class InitFabCallback(private val fragment: MainFragment) : (Boolean) -> Unit {
    override fun invoke(dataLoaded: Boolean) {
        with(fragment) {
            if (!dataLoaded) {
                // _binding is copied once so the null check still holds for the writes below; the
                // view may be gone when the load returns.
                val binding = _binding
                if (binding != null) {
                    binding.layoutGallery.visibility = View.GONE
                    binding.layoutError.visibility = View.VISIBLE
                    binding.buttonErrorOffline.visibility = View.VISIBLE
                    binding.errorTitle.text = getString(R.string.error_connection_title)
                    binding.errorDescription.text = getString(R.string.error_connection_description)
                    Log.d("showError", false.toString())
                }
            } else {
                // getString and resources need an attached fragment, so a detached one skips the
                // button entirely.
                if (_binding != null && context != null) {
                    try {
                        val lastPage = prefs.read("last_page_$sort", 0)
                        val counter = prefs.read("last_page_counter_$sort", 0)
                        _binding!!.buttonLastPage.text = resources.getString(R.string.last_page_button, lastPage)
                        // Example: lastPage 8, counter 1, currentPage 0 shows the button and
                        // stores counter 2; once counter reaches 3 the button stays hidden for
                        // this sort.
                        if (counter < 3 && lastPage > 5 && currentPage < 3) {
                            _binding!!.buttonLastPage.visibility = View.VISIBLE
                            prefs.write("last_page_counter_$sort", counter + 1)
                            canShowLastPage = true
                        } else {
                            _binding!!.buttonLastPage.visibility = View.GONE
                            canShowLastPage = false
                        }
                    } catch (e: IllegalStateException) {
                        Log.w("checkLastPageAfterReset", "Not in main thread: ${e.message}")
                    }
                }
            }
        }
    }
}
