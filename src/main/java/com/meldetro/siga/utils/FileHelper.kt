/*
 * Wraps a Context to derive file extensions and short names from paths or URLs, and to load an
 * image URL as a Bitmap through Glide. glideExport reports its result to a (Boolean, Bitmap?)
 * callback. SaveBitmapAction and SaveLocalBitmapAction implement that same shape and use isPng to
 * pick their output format.
 */
package com.meldetro.siga.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class FileHelper {

    val context: Context

    constructor(context: Context) {
        this.context = context
    }

    fun getFileExtension(filePath: String): String {
        // Returns the lowercased text after the last dot, so "A/B.PNG" gives "png" and a path
        // without a dot gives an empty string.
        return filePath.lowercase().substringAfterLast('.', "")
    }

    /**
     * The last path segment without its extension is cut to 10 characters and then the extension
     * is appended. For example, "/i/abcdefghijkl.png" gives "abcdefghij.png".
     */
    fun getShortFileName(filePath: String): String {
        // If the last segment has no dot, the dot is still appended, so "/i/photo" gives "photo.".
        return StringBuilder()
                .append(filePath.substringAfterLast('/').substringBeforeLast('.')
                .take(10))
                .append('.')
                .append(getFileExtension(filePath))
                .toString()
    }

    fun glideExport(url: String, callback: (Boolean, Bitmap?) -> Unit) {
        // Glide delivers to the target on the main thread. The callback gets (true, bitmap) on
        // success or (false, null) on failure, and a cleared load reports nothing.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        callback(false, null)
                    }

                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        callback(true, resource)
                    }
                })
    }

    // Some extensions
    fun isPng(filePath: String): Boolean {
        // Compares the lowercased extension, so ".PNG" also counts.
        return when (getFileExtension(filePath)) {
            "png" -> true
            else -> false
        }
    }
}
