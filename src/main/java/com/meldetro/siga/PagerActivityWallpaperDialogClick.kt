/*
 * Dialog click handler for wallpaper choices. When the app holds the SET_WALLPAPER permission, it
 * exports the current image's URL through the activity's file helper. The result goes to
 * SetWallpaperCallback along with the chosen item and the wallpaper manager. Otherwise it shows a
 * short toast.
 */
package com.meldetro.siga

import android.Manifest
import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.widget.Toast

import androidx.core.content.ContextCompat

class PagerActivityWallpaperDialogClick(private val activity: PagerActivity) : DialogInterface.OnClickListener {

    /**
     * which is the chosen dialog item and is passed to SetWallpaperCallback with the manager.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // Without the grant nothing is loaded, and the toast is the only result.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.SET_WALLPAPER
            ) == PackageManager.PERMISSION_GRANTED)
        {
            val wm = WallpaperManager.getInstance(activity)
            activity.fileHelper.glideExport(activity.pint.url, SetWallpaperCallback(activity, which, wm))
        }
        else
            Toast.makeText(
                activity,
                "Permission is not granted.",
                Toast.LENGTH_SHORT
            ).show()
    }
}
