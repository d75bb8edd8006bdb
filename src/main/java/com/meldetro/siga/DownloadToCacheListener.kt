/*
 * Marks a picture's stored row as cached once Glide has downloaded its file. It reports every
 * download's outcome, success or failure, to PreloadActivity.downloadFinished on the main thread,
 * where it advances the current page's progress.
 */
package com.meldetro.siga

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.raizlabs.android.dbflow.structure.AsyncModel
import com.meldetro.siga.model.Pint

import java.io.File

/**
 * Glide listener of one preload download: a downloaded picture is marked cached and stored.
 */
class DownloadToCacheListener(private val activity: PreloadActivity, private val pint: Pint) : RequestListener<File> {
    override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        pint.cached = true
        AsyncModel(pint).update()
        activity.runOnUiThread { activity.downloadFinished(true) }
        // False leaves the result to Glide, which still passes it on to its target; onLoadFailed
        // returns false for the same reason.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
        activity.runOnUiThread { activity.downloadFinished(false) }
        return false
    }
}
