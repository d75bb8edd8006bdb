/*
 * Applies the bitmap produced by an export as wallpaper on the screens chosen by which, then
 * toasts whether that worked. A failed export, a null bitmap or an IOException from
 * WallpaperManager all end in the error toast.
 */
package com.meldetro.siga

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.widget.Toast

import java.io.IOException

/**
 * Sets the exported bitmap as the wallpaper: which is 0 for the home screen, 1 for the lock
 * screen and 2 for both.
 */
class SetWallpaperCallback(
    private val activity: PagerActivity,
    private val which: Int,
    private val manager: WallpaperManager
) : (Boolean, Bitmap?) -> Unit {
    override fun invoke(success: Boolean, bitmap: Bitmap?) {
        var message = "Wallpaper error."
        if (success && bitmap != null) {
            // Any value other than 0 or 1 falls to both flags, so 2 sets the home and lock screens
            // together.
            val flags = when (which) {
                0 -> WallpaperManager.FLAG_SYSTEM
                1 -> WallpaperManager.FLAG_LOCK
                else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
            }
            try {
                manager.setBitmap(bitmap, null, true, flags)
                message = "Wallpaper set."
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
