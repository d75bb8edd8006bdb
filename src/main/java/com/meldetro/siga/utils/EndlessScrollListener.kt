/*
 * Turns RecyclerView scroll events into paging requests. The constructor records which of the
 * three supported layout managers it received. Each onScrolled call reads the item count and first
 * visible position from that manager and reports them through onScroll. It then calls onLoadMore
 * with the next page number once the first visible item comes within visibleThreshold of the end.
 * isLoading and hasLoadedAllItems are shared with the subclass: isLoading starts as true, so the
 * subclass must set it to false after each load before any further page is requested.
 */
package com.meldetro.siga.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class EndlessScrollListener(layoutManager: RecyclerView.LayoutManager) : RecyclerView.OnScrollListener() {
    /**
     * Supports only grid, linear and staggered grid layout managers
     */

    var totalItemCount: Int = 0
    var firstVisibleItem: Int = 0
    var visibleItemCount: Int = 0
    /**
     * Starts at 0 and is raised before each onLoadMore call, so the first request asks for page 1.
     */
    var currentPage = 0
    var scrollPosition: Int = 0

    // True if we are still waiting for the last set of data to load
    var isLoading: Boolean = true
    // True if we have loaded all items
    var hasLoadedAllItems: Boolean = false
    // The minimum amount of items to have below your current scroll position before loading more
    val visibleThreshold = 6

    // Decide layout manager
    var gridLayoutManager: GridLayoutManager? = null
    var linearLayoutManager: LinearLayoutManager? = null
    var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null
    var spanArray: IntArray? = null

    init {
        // GridLayoutManager extends LinearLayoutManager, so its branch has to come first;
        // otherwise grids would be stored as linear managers.
        when (layoutManager) {
            is GridLayoutManager -> {
                gridLayoutManager = layoutManager
            }
            is LinearLayoutManager -> {
                linearLayoutManager = layoutManager
            }
            is StaggeredGridLayoutManager -> {
                staggeredGridLayoutManager = layoutManager
                // Sized to the span count so findFirstVisibleItemPositions can fill the same array
                // on every scroll.
                spanArray = IntArray(layoutManager.spanCount)
            }
            else -> throw IllegalArgumentException("Selected LayoutManager has not supported")
        }
    }

    abstract fun onLoadMore(page: Int, totalItemCount: Int)
    abstract fun onScroll(firstVisibleItem: Int, dy: Int, scrollPosition: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        visibleItemCount = recyclerView.childCount

        when {
            linearLayoutManager != null -> {
                linearLayoutManager!!.let {
                    totalItemCount = it.itemCount
                    firstVisibleItem = it.findFirstVisibleItemPosition()
                }
            }
            gridLayoutManager != null -> {
                gridLayoutManager!!.let {
                    totalItemCount = it.itemCount
                    firstVisibleItem = it.findFirstVisibleItemPosition()
                }
            }
            staggeredGridLayoutManager != null -> {
                staggeredGridLayoutManager!!.let {
                    totalItemCount = it.itemCount
                    val firstVisibleItemPositions = it.findFirstVisibleItemPositions(spanArray)
                    // Only the first span's position is used.
                    firstVisibleItem = firstVisibleItemPositions[0]
                }
            }
        }

        scrollPosition = recyclerView.computeVerticalScrollOffset()

        onScroll(firstVisibleItem, dy, scrollPosition)

        if (!isLoading && !hasLoadedAllItems) {
            // End has been reached
            if (totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)) {
                // You have to load more items
                onLoadMore(++currentPage, totalItemCount)
                // Blocks further requests until the subclass sets isLoading back to false. Once
                // hasLoadedAllItems is true, no further requests are made.
                isLoading = true
            }
        }
    }
}
