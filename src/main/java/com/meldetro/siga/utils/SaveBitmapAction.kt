/*
 * Serves as the completion callback for FileHelper.glideExport and writes the loaded Bitmap to a
 * content Uri. The bitmap is encoded as PNG or JPEG according to the source url's extension and
 * buffered in memory. It is then written through a file descriptor opened in write mode, after
 * which the caller's callback gets true. A failed load, a null descriptor or an I/O error gives
 * false.
 */
package com.meldetro.siga.utils

import android.graphics.Bitmap
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class SaveBitmapAction constructor(private val helper: FileHelper,
                                   private val uri: Uri,
                                   private val url: String,
                                   val callback: (Boolean) -> Unit) : Function2<Boolean, Bitmap?, Unit> {
    override fun invoke(success: Boolean, bitmap: Bitmap?) {
        if (success && bitmap != null) {
            try {
                val pfd = helper.context.contentResolver.openFileDescriptor(uri, "w")
                if (pfd != null) {
                    val fileOutputStream = FileOutputStream(pfd.fileDescriptor)
                    val out = ByteArrayOutputStream()
                    if (helper.isPng(url)) {
                        // PNG is lossless, so the quality value 0 is ignored. JPEG is written at
                        // quality 95.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, out)
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
                    }
                    try {
                        fileOutputStream.write(out.toByteArray())
                    } finally {
                        fileOutputStream.close()
                        pfd.close()
                    }
                    callback(true)
                } else {
                    callback(false)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                callback(false)
            } catch (e: IOException) {
                e.printStackTrace()
                callback(false)
            }
        } else {
            callback(false)
        }
    }
}
