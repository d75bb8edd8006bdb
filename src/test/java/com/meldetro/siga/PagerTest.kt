/*
 * Opens the picture pager, both from the HOT grid and directly over a stored HOT page, and checks
 * paging, voting, sharing, saving, setting the wallpaper and the rate item. openPager waits until
 * the first picture is shown and its row is marked cached, so later row changes come from the
 * pager's own actions. Menu actions are run by calling onMenuItemClick with the item, without
 * showing the popup. KeptWallpaper replaces WallpaperManager, and its static map records which
 * screens received a bitmap.
 */
package com.meldetro.siga

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import com.meldetro.siga.database.SigaRepository
import com.meldetro.siga.model.Pint
import com.meldetro.siga.utils.PrefsHelper
import com.velrolin.sgfunnyanimals.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PagerTest.KeptWallpaper::class])
class PagerTest : AppTestSupport() {
    /** Robolectric 4.18.1's ShadowWallpaperManager names an SDK 36 class and fails on SDK 35; keeps what is set. */
    @Implements(WallpaperManager::class)
    class KeptWallpaper {
        @Implementation
        fun setBitmap(bitmap: Bitmap, crop: Rect?, backup: Boolean, which: Int): Int {
            // Stores the bitmap under each screen flag set in which: one flag gives one key, both
            // flags give two. crop and backup are ignored, and the id returned is always 1.
            for (flag in listOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK)) if (which and flag != 0) set[flag] = bitmap
            return 1
        }

        /**
         * Static, so it persists across tests in one process; the wallpaper test clears it first.
         */
        companion object { val set = HashMap<Int, Bitmap>() }
    }

    private val prefs get() = PrefsHelper(context)

    private fun storeHotPage() {
        var loaded = false
        // loaded turns true on any result, so the wait also ends when the fetch fails.
        SigaRepository(1, "hot", prefs.usercode).getPage(1) { loaded = true }
        waitFor { loaded }
    }

    private fun openPager(): PagerActivity {
        storeHotPage()
        val intent = Intent(context, PagerActivity::class.java).putExtra("sort", "hot")
        val pager = Robolectric.buildActivity(PagerActivity::class.java, intent).setup().get()
        // The picture's image has arrived and its cached row is written, so later writes are the job's.
        waitFor { pager.binding.rvGallery.adapter!!.itemCount > 0 && stored(pager.pint.imgid).cached }
        return pager
    }

    private fun menuClick(pager: PagerActivity, id: Int) = pager.onMenuItemClick(pager.popup.menu.findItem(id))

    @Test
    fun gridClickOpensPagerAtPictureArrowMarksVisitedAndIndexErrorToastsOnMain() {
        // Makes MainActivity open on tab 0, whose fragment is the HOT grid.
        prefs.write("SELECTED_TAB", 0)
        // HOT shows its stored page without a reset, so the NEW tab's late row writes keep its hot tags.
        storeHotPage()
        prefs.write("last_request_hot", System.currentTimeMillis())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val hot = (main.binding.viewPager.adapter as MainTabAdapter).getItem(0) as MainFragment
        // Waits for six pictures and for the view holder at position 2, since only a bound holder
        // can be clicked.
        waitFor { hot.adapter.pints.size >= 6 && hot.binding.rvGallery.findViewHolderForAdapterPosition(2) != null }
        hot.binding.rvGallery.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The grid starts the pager for a result with request code INTENT_PINT_CLICK. Its intent
        // is reused below to build the pager.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(PagerActivity::class.java.name, started.intent.component!!.className)
        assertEquals(main.INTENT_PINT_CLICK, started.requestCode)

        val pager = Robolectric.buildActivity(PagerActivity::class.java, started.intent).setup().get()
        // The pager opens at the clicked position 2 and shows that picture's rv count.
        waitFor { pager.binding.rvGallery.currentItem == 2 }
        assertEquals(hot.adapter.pints[2].rv.toString(), pager.binding.textRv.text.toString())
        pager.binding.icRight.performClick()
        val next = hot.adapter.pints[3]
        // The right arrow moves to position 3, which is stored as visited and saved as
        // last_position_hot.
        waitFor { stored(next.imgid).visited }
        assertEquals(next.rv.toString(), pager.binding.textRv.text.toString())
        assertEquals(3, prefs.read("last_position_hot", 0))

        // Position 40 lies past the stored pictures, so the pager finishes with RESULT_OK. Handing
        // its result to MainActivity makes it show the index error toast naming 40.
        prefs.write("last_position_hot", 40)
        val broken = Robolectric.buildActivity(PagerActivity::class.java, started.intent).setup().get()
        waitFor { broken.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(broken).resultCode)
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(broken).resultIntent)
        assertEquals("Index error [40], please try again.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun voteUpShowsAndStoresServerCountAndListsInFavFailedVoteToasts() {
        val pager = openPager()
        val pint = pager.pint
        // An up vote should raise the count by one; the stored row must show the same count and
        // carry my_vote 1.
        val expected = pint.rv + 1
        pager.binding.icThumbUp.performClick()
        waitFor { pager.binding.textRv.text.toString() == expected.toString() }
        assertTrue(pager.binding.icThumbUp.isSelected)
        waitFor { stored(pint.imgid).let { it.my_vote == 1 && it.rv == expected } }

        val fav = SigaRepository(1, "fav", prefs.usercode)
        var favList: List<Pint>? = null
        // The stored list is read inside the fetch callback, so it sees the rows the fav fetch
        // wrote. The up-voted picture is its only entry.
        fav.getPage(1) { fav.getPintsBySort { favList = it } }
        waitFor { favList != null }
        assertEquals(listOf(pint.imgid), favList!!.map { it.imgid })

        server.stop()
        // With the server stopped, the down vote fails: a toast is shown and the count keeps its
        // up-voted value.
        pager.binding.icThumbDown.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Fail posting vote." }
        assertEquals(expected.toString(), pager.binding.textRv.text.toString())
    }

    @Test
    fun shareStartsChooserWithExportedPictureStream() {
        val pager = openPager()
        menuClick(pager, R.id.item_share)
        // The chooser starts asynchronously, so the test waits for it before taking it.
        waitFor { shadowOf(pager).peekNextStartedActivity() != null }
        val chooser = shadowOf(pager).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        @Suppress("DEPRECATION")
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        assertEquals("com.velrolin.sgfunnyanimals.fileprovider", stream.authority)
        assertTrue(File(context.filesDir, pager.fileHelper.getShortFileName(pager.pint.url)).length() > 0)
    }

    @Test
    fun saveAsksForDocumentAndWritesPictureThere() {
        val pager = openPager()
        menuClick(pager, R.id.item_save)
        val request = shadowOf(pager).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        assertEquals("image/png", request.intent.type)
        val target = File(context.cacheDir, "saved.png")
        // Answers the create-document request with a file URI in cacheDir, which the pager writes
        // the picture into before showing its toast.
        shadowOf(pager).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Picture saved.", ShadowToast.getTextOfLatestToast())
        assertTrue(target.length() > 0)
    }

    @Test
    fun wallpaperDialogSetsBothScreensOnlyWithPermission() {
        KeptWallpaper.set.clear()
        val pager = openPager()
        // Dialog item 2 needs SET_WALLPAPER; while it is denied, the item only shows the
        // permission toast.
        shadowOf(context as android.app.Application).denyPermissions(Manifest.permission.SET_WALLPAPER)
        menuClick(pager, R.id.item_wallpaper)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals("Permission is not granted.", ShadowToast.getTextOfLatestToast())

        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.SET_WALLPAPER)
        menuClick(pager, R.id.item_wallpaper)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        // Setting the wallpaper finishes asynchronously, so the test waits until the denial toast
        // is replaced, then expects both screen flags recorded.
        waitFor { ShadowToast.getTextOfLatestToast() != "Permission is not granted." }
        assertEquals("Wallpaper set.", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK), KeptWallpaper.set.keys)
    }

    @Test
    fun rateItemShowsFromThirdPopupOpensMarketAndStaysHiddenOnceUsed() {
        val pager = openPager()
        val rate = pager.popup.menu.findItem(R.id.item_rate)
        // The rate item stays hidden for the first two popup openings and shows from the third.
        repeat(2) { pager.binding.icMenu.performClick() }
        assertFalse(rate.isVisible)
        pager.binding.icMenu.performClick()
        assertTrue(rate.isVisible)

        menuClick(pager, R.id.item_rate)
        val market = shadowOf(pager).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.velrolin.sgfunnyanimals", market.dataString)
        // Clicking rate opens the store page and records has_click_apprater. That keeps the item
        // hidden, even in a new pager after four openings.
        assertTrue(prefs.read("has_click_apprater", false))
        pager.binding.icMenu.performClick()
        assertFalse(rate.isVisible)

        val again = openPager()
        repeat(4) { again.binding.icMenu.performClick() }
        assertFalse(again.popup.menu.findItem(R.id.item_rate).isVisible)
    }
}
