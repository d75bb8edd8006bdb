/*
 * Shares an exported picture file through a chooser, or toasts an error when the export failed or
 * produced no file.
 */
package com.meldetro.siga

import android.content.Intent
import android.widget.Toast

import androidx.core.content.FileProvider

import java.io.File

/**
 * Hands the exported picture file to a share chooser through the app's file provider.
 */
class ShareCallback(private val activity: PagerActivity) : (Boolean, File?) -> Unit {
    override fun invoke(success: Boolean, file: File?) {
        if (success && file != null) {
            // FileProvider throws unless a provider with this authority covers the file's
            // directory.
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
            val intent = Intent(Intent.ACTION_SEND)
            // Any name not recognised as PNG is sent as image/jpeg.
            intent.type = if (activity.fileHelper.isPng(file.name)) "image/png" else "image/jpeg"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // Without this grant, the app picked in the chooser could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, "Share"))
        } else {
            Toast.makeText(activity, "Share error.", Toast.LENGTH_SHORT).show()
        }
    }
}
