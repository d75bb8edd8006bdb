/*
 * Shows the stored pictures of one sort full screen in a ViewPager2, with buttons to step pages,
 * vote, share, save, rate the app and set a wallpaper. onCreate builds the repository, adapter and
 * popup, then loads the list and jumps to the saved position. Each page change sets pint, marks it
 * visited, saves the position and redraws the rating. The vote, menu and save actions all work on
 * pint, so they rely on a page having been selected first. When the saved position is out of
 * range, the activity returns index_error and the position as its result instead.
 */
package com.meldetro.siga

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.raizlabs.android.dbflow.structure.AsyncModel
import com.velrolin.sgfunnyanimals.R
import com.meldetro.siga.database.PostRatingCallback
import com.meldetro.siga.database.SigaRepository
import com.meldetro.siga.databinding.ActivityPagerBinding
import com.meldetro.siga.model.Pint
import com.meldetro.siga.utils.FileHelper
import com.meldetro.siga.utils.PrefsHelper
import com.meldetro.siga.utils.SaveBitmapAction
import com.meldetro.siga.utils.SaveLocalBitmapAction

import java.io.File

/**
 * Full-screen pager over the list of one sort, opened from MainFragment at last_position_<sort>.
 */
class PagerActivity : AppCompatActivity() {
    /**
     * Request code of the create-document request that picks where a picture is saved.
     */
    val INTENT_SAVE = 21

    /**
     * These lateinit fields are all set in onCreate before any listener can fire.
     */
    lateinit var binding: ActivityPagerBinding
    lateinit var prefs: PrefsHelper
    lateinit var fileHelper: FileHelper
    lateinit var repo: SigaRepository
    lateinit var popup: PopupMenu

    /**
     * The picture on screen.
     */
    lateinit var pint: Pint
    /**
     * checkMenuVisibility reads this; the rate item becomes eligible at 3 or more.
     */
    var popupCount = 0
    var hasClickApprater = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefs = PrefsHelper(this)
        fileHelper = FileHelper(this)
        // This is read before checkMenuVisibility below, so a rate item used in an earlier session
        // stays hidden.
        hasClickApprater = prefs.read("has_click_apprater", false)
        // A missing extra gives an empty sort, and the preference keys are then built with an
        // empty suffix.
        val sort = intent.getStringExtra("sort") ?: ""
        repo = SigaRepository(getString(R.string.cat_id).toInt(), sort, prefs.usercode)

        val adapter = PagerActivityAdapter(Glide.with(this))
        binding.rvGallery.adapter = adapter
        val pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The picture on screen is marked visited and becomes the one to return to.
                pint = adapter.pints[position]
                pint.visited = true
                // The visited flag is written back to the picture's stored row through AsyncModel.
                AsyncModel(pint).update()
                // This is the same key read when the list arrives, so reopening resumes here.
                prefs.write("last_position_$sort", position)
                showRating()
            }
        }
        // The callback is registered while the adapter is still empty; it fires once data and a
        // current item exist.
        binding.rvGallery.registerOnPageChangeCallback(pageCallback)
        binding.icLeft.setOnClickListener(PagerActivityPreviousPageClick(this))
        binding.icRight.setOnClickListener(PagerActivityNextPageClick(this))
        binding.icThumbUp.setOnClickListener(PagerActivityRateUpClick(this))
        binding.icThumbDown.setOnClickListener(PagerActivityRateDownClick(this))

        // The popup is built once, and checkMenuVisibility later toggles its rate item in place.
        popup = PopupMenu(this, binding.icMenu)
        popup.menuInflater.inflate(R.menu.menu_pager, popup.menu)
        popup.setOnMenuItemClickListener(PagerActivityPopupMenuListener(this))
        checkMenuVisibility()
        binding.icMenu.setOnClickListener(PagerActivityPopupButtonClick(this))

        repo.getPintsBySort { list ->
            val position = prefs.read("last_position_$sort", 0)
            // The list may have changed since the click, so the position can be out of range.
            if (position !in list.indices) {
                val result = Intent()
                result.putExtra("index_error", true)
                result.putExtra("position", position)
                setResult(RESULT_OK, result)
                finish()
                return@getPintsBySort
            }
            adapter.updateData(list)
            // false jumps to the page without a smooth scroll through the pages before it.
            binding.rvGallery.setCurrentItem(position, false)
            // Moving to the position that is already current selects no page.
            if (position == 0) pageCallback.onPageSelected(0)
        }
    }

    /**
     * Shows the vote count of the picture on screen and which thumb the user chose.
     */
    fun showRating() {
        binding.textRv.text = pint.rv.toString()
        // my_vote 1 selects the up thumb, -1 the down thumb, and any other value, such as 0,
        // selects neither.
        binding.icThumbUp.isSelected = pint.my_vote == 1
        binding.icThumbDown.isSelected = pint.my_vote == -1
    }

    fun sendRating(vote: Int) {
        // The picture is captured so that a reply arriving after the user swiped still updates the
        // one that was voted on.
        val rated = pint
        repo.api.postRating(rated.imgid, vote, prefs.usercode).enqueue(PostRatingCallback({ rating ->
            if (rating.success) {
                rated.rv = rating.rv
                rated.my_vote = rating.my_vote
                AsyncModel(rated).update()
                // The view is redrawn only if the voted picture is still on screen; otherwise the
                // next page's rating would be overwritten.
                if (rated === pint) showRating()
            } else {
                // On failure the server's message is shown and the stored vote is left unchanged.
                Toast.makeText(this, rating.message, Toast.LENGTH_SHORT).show()
            }
        }, rated.imgid))
    }

    /**
     * The rate item shows after the menu was opened a few times, until it was used once.
     */
    fun checkMenuVisibility() {
        // Example: popupCount 2 keeps the item hidden; at 3 it shows unless hasClickApprater is
        // already true.
        popup.menu.findItem(R.id.item_rate).isVisible = !hasClickApprater && popupCount >= 3
    }

    fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_share -> {
                // Export the image into the app's files dir, then share it
                val url = pint.url
                val callback = ShareCallback(this)
                // The copy goes into filesDir under the short name taken from the URL, and
                // ShareCallback receives the outcome of the export.
                val file = File(fileHelper.context.filesDir, fileHelper.getShortFileName(url))
                fileHelper.glideExport(url, SaveLocalBitmapAction(file, fileHelper, url, callback))
            }
            R.id.item_save -> {
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                // The MIME type comes from the URL's extension; the !! throws when the extension
                // has no known type.
                intent.type =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        fileHelper.getFileExtension(
                            pint.url
                        )
                    )!!
                intent.putExtra(
                    Intent.EXTRA_TITLE,
                    fileHelper.getShortFileName(pint.url)
                )
                try {
                    // The chosen location comes back to onActivityResult under INTENT_SAVE.
                    startActivityForResult(
                        intent,
                        INTENT_SAVE
                    )
                } catch (anfe: ActivityNotFoundException) {
                    Toast.makeText(
                        this, "Save error, Activity not found.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            R.id.item_rate -> {
                // The flag is stored before the store is opened, so the item hides even if
                // launching fails.
                hasClickApprater = true
                prefs.write("has_click_apprater", true)
                checkMenuVisibility()

                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "market://details?id=$packageName"
                            )
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    // The web page is opened only when no app handles the market scheme.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=$packageName"
                            )
                        )
                    )
                }
            }
            R.id.item_wallpaper -> {
                // The dialog passes the tapped row's index (0, 1 or 2) to
                // PagerActivityWallpaperDialogClick, so reordering these labels changes which
                // screen each choice sets.
                val options = arrayOf(
                    "Home Screen",
                    "Lock Screen",
                    "Home Screen and Lock Screen"
                )
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Set Wallpaper")
                builder.setItems(
                    options,
                    PagerActivityWallpaperDialogClick(this)
                )

                builder.create()
                builder.show()
            }
        }
        // Every item counts as handled.
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled picker gives no URI and a different result code, so nothing is written.
        if (requestCode == INTENT_SAVE && resultCode == RESULT_OK && uri != null) {
            // The bitmap of the picture now on screen is written to the chosen URI, and the toast
            // reports the callback's success flag.
            fileHelper.glideExport(pint.url, SaveBitmapAction(fileHelper, uri, pint.url) { success ->
                val message = if (success) "Picture saved." else "Save error."
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            })
        }
    }
}
