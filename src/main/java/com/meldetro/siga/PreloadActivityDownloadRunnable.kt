/*
 * Runnable that has Glide fetch one item's image into its download cache, with
 * DownloadToCacheListener reporting the outcome to the preload activity.
 */
package com.meldetro.siga

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.meldetro.siga.model.Pint

class PreloadActivityDownloadRunnable(
    private val activity: PreloadActivity,
    private val pint: Pint
) : Runnable {
    override fun run() {
        // The request manager is retrieved for the activity, so Glide ties this request to that
        // activity's lifecycle.
        val rm: RequestManager = Glide.get(activity).requestManagerRetriever[activity]
        val builder = rm.downloadOnly()
            .load(pint.url)
            .listener(DownloadToCacheListener(activity, pint))

        // Download the original-size file into the cache without blocking
        builder.submit()
    }
}
