/*
 * Plays the same role as SaveBitmapAction, but for a File. The bitmap from FileHelper.glideExport
 * is compressed straight into the file as PNG or JPEG according to the url's extension. The
 * callback receives (true, file) on success and (false, null) otherwise.
 */
package com.meldetro.siga.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class SaveLocalBitmapAction constructor(private val file: File,
                                        private val helper: FileHelper,
                                        private val url: String,
                                        val callback: (Boolean, File?) -> Unit) : Function2<Boolean, Bitmap?, Unit> {
    override fun invoke(success: Boolean, bitmap: Bitmap?) {

        if (success && bitmap != null) {
            try {
                // Creates or truncates the file. A missing directory raises FileNotFoundException,
                // which reports failure.
                val fileOutputStream = FileOutputStream(file)
                if (helper.isPng(url)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream)
                }

                fileOutputStream.close()
                // Runs only after the stream is closed, so the file is complete when the caller
                // reads it.
                callback(true, file)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                callback(false, null)
            } catch (e: IOException) {
                e.printStackTrace()
                callback(false, null)
            }
        } else {
            callback(false, null)
        }
    }
}
