package androidx.appcompat.widget

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.PopupWindow
import android.widget.Toast

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper

import com.velrolin.sgfunnyanimals.R
import com.meldetro.siga.PagerMenuItemClickListener
import com.meldetro.siga.ShareCallback
import com.meldetro.siga.WallpaperListener
import com.meldetro.siga.utils.SaveLocalCallback

import java.io.File

open class PopupMenu (context: Context, anchor: View) {
    @JvmField val mContext: Context
    @JvmField val mAnchor: View
    @JvmField val mMenu: MenuBuilder
    @JvmField val mPopup: MenuPopupHelper
    @JvmField var mMenuItemClickListener: OnMenuItemClickListener? = null

    interface OnMenuItemClickListener

    init {
        mContext = context
        mAnchor = anchor
        mMenu = MenuBuilder(mContext)
        mMenu.mCallback = object : MenuBuilder.Callback {
            override fun onMenuItemSelected(menu: MenuBuilder?, item: MenuItem?): Boolean {
                if (mMenuItemClickListener != null) {
                    // The listener is always the pager's one; its activity handles the menu actions
                    val activity = (mMenuItemClickListener as PagerMenuItemClickListener).activity
                    item?.let {
                        when (item.itemId) {
                            R.id.item_share -> {
                                // Export the image into the app's files dir, then share it
                                val fileHelper = activity.fileHelper
                                val url = activity.pint.url
                                val callback = ShareCallback(
                                    activity
                                )
                                // The export target is named after the URL's short file name, so
                                // sharing the same URL again reuses that path.
                                val file = File(fileHelper.context.filesDir, fileHelper.getShortFileName(url))
                                fileHelper.glideExport(url, SaveLocalCallback(file, fileHelper, url, callback))
                            }
                            R.id.item_save -> {
                                // The user picks the save location; the result returns to the
                                // activity under the INTENT_SAVE request code.
                                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                                intent.addCategory(Intent.CATEGORY_OPENABLE)
                                // The `!!` throws when the URL's extension has no MIME type known
                                // to MimeTypeMap, so saving only works for recognised image
                                // extensions.
                                intent.type =
                                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                        activity.fileHelper.getFileExtension(
                                            activity.pint.url
                                        )
                                    )!!
                                // EXTRA_TITLE only proposes a file name; the user may change it.
                                intent.putExtra(
                                    Intent.EXTRA_TITLE,
                                    activity.fileHelper.getShortFileName(activity.pint.url)
                                )
                                try {
                                    activity.startActivityForResult(
                                        intent,
                                        activity.INTENT_SAVE
                                    )
                                } catch (anfe: ActivityNotFoundException) {
                                    Toast.makeText(
                                        activity, "Save error, Activity not found.",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                            R.id.item_rate -> {
                                // The flag is set and persisted before either store launch, so it
                                // stays recorded whichever launch runs.
                                activity.hasClickApprater = true
                                activity.prefs.write("has_click_apprater", true)
                                activity.checkMenuVisibility()

                                try {
                                    activity.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW, Uri.parse(
                                                "market://details?id=${activity.packageName}"
                                            )
                                        )
                                    )
                                } catch (anfe: ActivityNotFoundException) {
                                    activity.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW, Uri.parse(
                                                "https://play.google.com/store/apps/details?id=${activity.packageName}"
                                            )
                                        )
                                    )
                                }
                            }
                            R.id.item_wallpaper -> {
                                // The dialog passes the tapped row's index (0, 1 or 2) to
                                // WallpaperListener, so reordering these labels changes which
                                // screen each choice sets.
                                val options = arrayOf(
                                    "Home Screen",
                                    "Lock Screen",
                                    "Home Screen and Lock Screen"
                                )
                                val builder = AlertDialog.Builder(activity)
                                builder.setTitle("Set Wallpaper")
                                builder.setItems(
                                    options,
                                    WallpaperListener(activity)
                                )

                                builder.create()
                                builder.show()
                            }
                        }
                    }
                    // Any selected item counts as handled while a listener is set, even one whose
                    // id matches no branch.
                    return true
                }
                // With no listener the selection is reported as unhandled.
                return false
            }

            override fun onMenuModeChange(menu: MenuBuilder?) {}
        }

        mPopup = MenuPopupHelper(context, mMenu, anchor, false, R.attr.popupMenuStyle, 0)
        // Zero sets no gravity flags for the dropdown.
        mPopup.mDropDownGravity = 0
        mPopup.mOnDismissListener = object : PopupWindow.OnDismissListener {
            override fun onDismiss() {}
        }
    }

}
