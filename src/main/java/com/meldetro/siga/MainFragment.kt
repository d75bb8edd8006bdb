/*
 * Shows a three-column grid of items for one sort key, loaded through SigaRepository and paged by
 * scrolling. onAttach builds the prefs helper and repository, and onCreateView then wires the
 * grid, adapter, scroll listener and buttons. onCreateView next chooses offline mode, a full reset
 * or a reload from cache, based on stored preferences. Preference keys end in the sort value, so
 * each sort keeps its own page, position and last request time. Loading work is posted to the
 * RecyclerView as runnables that receive this fragment and a callback.
 */
package com.meldetro.siga

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.velrolin.sgfunnyanimals.R
import com.meldetro.siga.database.SigaRepository
import com.meldetro.siga.databinding.FragmentMainBinding
import com.meldetro.siga.utils.EndlessScrollListener
import com.meldetro.siga.utils.PrefsHelper
import com.meldetro.siga.utils.StaticLib

class MainFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(sort: String): MainFragment {
            val fragment = MainFragment()
            val args = Bundle()
            args.putString("sort", sort)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read on first use; with no argument it is an empty string, which matches none of the sort
     * cases below and so takes the reload-from-cache path.
     */
    val sort by lazy { arguments?.getString("sort") ?: "" }
    /**
     * Reloaded from the "currpage_" key in requestNextPage; the last-page button reacts to
     * scrolling only while this is below 3.
     */
    var currentPage = 0
    /**
     * While false, onScroll in online mode returns at once and never toggles the last-page button.
     */
    var canShowLastPage = false
    var isOfflineMode = false
    lateinit var prefs: PrefsHelper
    lateinit var adapter: MainFragmentAdapter
    lateinit var endlessScroll: EndlessScrollListener
    var _binding: FragmentMainBinding? = null
    // Only valid between onCreateView and onDestroyView.
    val binding: FragmentMainBinding get() = _binding!!

    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var repo : SigaRepository

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so prefs and repo are ready before any view code uses
        // them.
        prefs = PrefsHelper(context)
        val categoryId = context.getString(R.string.cat_id).toInt()
        repo = SigaRepository(categoryId, sort, prefs.usercode)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMainBinding.inflate(inflater, container, false)

        val rvGallery = _binding!!.rvGallery
        val layoutManager = GridLayoutManager(context, 3)
        // A loading row spans all 3 columns so the spinner fills a whole row, and every other row
        // takes one cell; adapter is assigned below before any layout pass asks for spans.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.pints[position].view_type) {
                    adapter.VIEW_TYPE_LOADING -> 3
                    else -> 1
                }
            }
        }
        rvGallery.layoutManager = layoutManager

        val glide = Glide.with(this)

        // Saves the sort and the tapped position so PagerActivity can open at that item; the
        // result returns to MainActivity under INTENT_PINT_CLICK.
        adapter = MainFragmentAdapter(glide) { position ->

            val mainActivity = activity as MainActivity
            mainActivity.prefs.write("pager_sort", sort)
            mainActivity.prefs.write("last_position_$sort", position)
            val intent = Intent(mainActivity, PagerActivity::class.java)
            intent.putExtra("sort", sort)
            @Suppress("DEPRECATION")
            mainActivity.startActivityForResult(intent, mainActivity.INTENT_PINT_CLICK)
            Log.d("pint clicked: ", position.toString())
        }

        _binding!!.rvGallery.adapter = adapter
        swipeRefresh = _binding!!.root.findViewById(R.id.swipe_refresh)
        // Used only in offline mode, since the online branch replaces it; scrolling down more than
        // 10 px hides the back-online button and scrolling up more than 10 px shows it.
        endlessScroll = object : EndlessScrollListener(_binding!!.rvGallery.layoutManager!!) {
            override fun onScroll(firstVisibleItem: Int, dy: Int, totalItemCount: Int) {
                if (sort == "offline") {
                    if (dy > 10) {
                        if (_binding!!.buttonBackOnline.isShown) _binding!!.buttonBackOnline.hide()
                    }
                    if (dy < -10) {
                        if (!_binding!!.buttonBackOnline.isShown) _binding!!.buttonBackOnline.show()
                    }
                    Log.d("sort", sort)
                }
            }

            // Offline mode shows only cached data, so nothing further is requested.
            override fun onLoadMore(totalItemCount: Int, itemsShown: Int) {
            }
        }

        isOfflineMode = prefs.read("mode_offline", false)
        if (isOfflineMode) {
            swipeRefresh.setOnRefreshListener(MainFragmentOfflineRefreshListener(this))
            swipeRefresh.isRefreshing = true
            _binding!!.buttonBackOnline.show()
            refreshDataOffline(OnCreateViewRefreshCallback)
            _binding!!.rvGallery.addOnScrollListener(endlessScroll)
        } else {
            swipeRefresh.setOnRefreshListener(MainFragmentResetRefreshListener(this))
            endlessScroll = object : EndlessScrollListener(_binding!!.rvGallery.layoutManager!!) {
                override fun onLoadMore(totalItemCount: Int, itemsShown: Int) {
                    // Stores the last index as the position to return to, then fetches the next
                    // page.
                    if (itemsShown > 1) {
                        val lastShownPos = adapter.pints.size - 1
                        prefs.write("last_position_$sort", lastShownPos)
                        requestNextPage(OnCreateViewRefreshCallback)
                    }
                }

                override fun onScroll(firstVisibleItem: Int, dy: Int, totalItemCount: Int) {
                    // For example, at currentPage 3 the button is no longer toggled.
                    if (!canShowLastPage || currentPage >= 3) return
                    if (dy > 10) {
                        if (_binding!!.buttonLastPage.isShown) _binding!!.buttonLastPage.hide()
                    }
                    if (dy < -10) {
                        if (!_binding!!.buttonLastPage.isShown) _binding!!.buttonLastPage.show()
                    }
                }
            }

            val timestamp_last_request = prefs.read("last_request_$sort", 0L)
            val lastPositionShown = prefs.read("last_position_$sort", 0)
            val timestamp_age_hours = StaticLib.ageHours(timestamp_last_request)

            /** Reset when "new" or "fav", when "top" older
             *  than 5 days and when "hot" older
             *  than 1 day. Clear DB and RAM cache.
             */
            val reset_sort_hot = sort == "hot" && timestamp_age_hours > 24
            // For example, a "top" request made 130 hours ago gives 130 > 120 and resets, while
            // "hot" fetched 20 hours ago reloads from cache.
            val reset_sort_top = sort == "top" && timestamp_age_hours > 120
            val reset_sort_new = sort == "new"
            val reset_sort_fav = sort == "fav"
            val shouldReset = reset_sort_new || reset_sort_hot || reset_sort_top || reset_sort_fav
            if (shouldReset) {
                resetData()
                // The timestamp is written only on a reset, so its age measures the time since the
                // last full reload.
                prefs.write("last_request_$sort", System.currentTimeMillis())
            } else {
                // When the cache yields nothing and the sort is not "fav", the error layout is
                // shown with cache texts and the offline button hidden; _binding is checked
                // because the callback may run after the view is destroyed.
                refreshDataOffline { dataLoaded ->
                    if (!dataLoaded) {
                        if (sort != "fav") {
                            val binding = _binding
                            if (binding != null) {
                                binding.layoutGallery.visibility = View.GONE
                                binding.layoutError.visibility = View.VISIBLE
                                binding.buttonErrorOffline.visibility = View.GONE
                                binding.errorTitle.text = getString(R.string.error_cache_title)
                                binding.errorDescription.text = getString(R.string.error_cache_description)
                            }
                        }
                    }
                }
            }
            _binding!!.rvGallery.addOnScrollListener(endlessScroll)
        }

        // Every button handler takes this fragment, so it can call back into the methods below.
        _binding!!.buttonLastPage.setOnClickListener(MainFragmentLastPageClick(this))
        _binding!!.buttonBackOnline.setOnClickListener(MainFragmentSwitchToOnlineClick(this))
        _binding!!.buttonErrorReload.setOnClickListener(MainFragmentResetClick(this))
        _binding!!.buttonErrorOffline.setOnClickListener(MainFragmentOfflineModeClick(this))

        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; from here on, the binding getter throws until the next
        // onCreateView.
        _binding = null
    }

    fun refreshDataOffline(callback: (Boolean) -> Unit) {
        swipeRefresh.isRefreshing = false
        // Posting queues the load on the main thread, to run after the current layout pass.
        _binding!!.rvGallery.post(MainFragmentRefreshOfflineRunnable(this, callback))
    }

    fun requestNextPage(callback: (Boolean) -> Unit) {
        currentPage = prefs.read("currpage_$sort", 0)
        // When the stored page exceeds 10, it is saved as the last page and the last-page counter
        // goes back to 0.
        if (currentPage > 10) {
            prefs.write("last_page_$sort", currentPage)
            prefs.write("last_page_counter_$sort", 0)
        }
        swipeRefresh.isRefreshing = false
        _binding!!.rvGallery.post(MainFragmentRequestNextPageRunnable(this, callback))
    }

    fun resetData() {
        // Restores the gallery if an earlier failure had switched to the error layout.
        if (_binding!!.layoutGallery.visibility == View.GONE) {
            _binding!!.layoutGallery.visibility = View.VISIBLE
            _binding!!.layoutError.visibility = View.GONE
        }
        // Clears images held in memory so stale thumbnails are not reused after the reset.
        Glide.get(context!!).apply {
            clearMemory()
        }
        adapter.updateData(ArrayList())
        repo.resetData()
        prefs.write("last_position_$sort", 0)
        prefs.write("currpage_$sort", 0)
        // The adapter and repository were just emptied, so the scroll listener must allow loading
        // again; the first page is then requested with InitFabCallback.
        endlessScroll.hasLoadedAllItems = false
        requestNextPage(InitFabCallback(this))
    }

}
