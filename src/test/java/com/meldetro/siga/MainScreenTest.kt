/*
 * Drives MainActivity and its tab fragments against SigaStubServer with pages of six, asserting on
 * preferences, views, toasts and started activities. Each test opens a fresh activity through
 * openMain, optionally with a SELECTED_TAB extra. waitFor then lets network and database work post
 * back to the main looper. The cases cover endless paging in hot, the tab rules, the ads switch,
 * when a sort's data is reset, the error panels, favourites, the last-page button, offline mode
 * and the settings switches.
 */
package com.meldetro.siga

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.meldetro.siga.database.SigaRepository
import com.meldetro.siga.model.Pint
import com.meldetro.siga.stub.SigaStubServer
import com.meldetro.siga.utils.PrefsHelper
import com.raizlabs.android.dbflow.config.FlowManager
import com.velrolin.sgfunnyanimals.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTestSupport() {
    private val prefs get() = PrefsHelper(context)

    /**
     * When given, the extra asks for a starting tab; without it, MainActivity chooses one itself.
     */
    private fun openMain(tab: Int? = null): MainActivity {
        val intent = Intent(context, MainActivity::class.java)
        if (tab != null) intent.putExtra("SELECTED_TAB", tab)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun MainActivity.tab(position: Int) = (binding.viewPager.adapter as MainTabAdapter).getItem(position)

    private fun MainActivity.titles() = (0 until binding.tabLayout.tabCount).map { binding.tabLayout.getTabAt(it)!!.text.toString() }

    @Test
    fun hotShowsPagesInOrderWithVoteCountsAndScrollsToTheLastPage() {
        val hot = openMain(0).tab(0) as MainFragment
        // Each pass scrolls to the last row so that endless scroll asks for the next page. It
        // stops once the server has reported no further page and no load is still running.
        waitFor {
            hot.binding.rvGallery.scrollToPosition(hot.adapter.itemCount - 1)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            hot.endlessScroll.hasLoadedAllItems && !hot.endlessScroll.isLoading
        }
        // With pages of 6, the hot list ends on page 4, which RequestNextPageCallback saves under
        // currpage_hot only after its rows reach the adapter.
        assertEquals(4, prefs.read("currpage_hot", 0))
        val shown = hot.adapter.pints
        // More than two pages' worth of rows shows that pages were appended rather than replacing
        // the list.
        assertTrue(shown.size > 12)
        assertEquals(shown.sortedByDescending { it.rt }, shown)
        hot.binding.rvGallery.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // The first cell has to show the vote count of the first picture.
        val cell = hot.binding.rvGallery.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(shown[0].rv.toString(), cell.findViewById<TextView>(R.id.text_rv).text.toString())
    }

    @Test
    fun tabsFollowModeAndSavedChoiceAndBackTwiceExits() {
        assertEquals(listOf("HOT", "NEW", "FAV", "SETTINGS"), openMain().titles())
        // With nothing saved and no extra, NEW at index 1 is the starting tab.
        assertEquals(1, openMain().binding.tabLayout.selectedTabPosition)
        prefs.write("SELECTED_TAB", 3)
        // With 3 saved, asking for tab 0 still opens tab 3. Asking for tab 2, below, opens tab 2
        // and saves it.
        assertEquals(3, openMain(0).binding.tabLayout.selectedTabPosition)
        val main = openMain(2)
        assertEquals(2, main.binding.tabLayout.selectedTabPosition)
        assertEquals(2, prefs.read("SELECTED_TAB", 0))
        prefs.write("sort_top", true)
        // sort_top adds TOP just before SETTINGS.
        assertEquals(listOf("HOT", "NEW", "FAV", "TOP", "SETTINGS"), openMain().titles())
        prefs.write("mode_offline", true)
        // Offline mode replaces the sorted tabs, TOP included, with a single OFFLINE tab.
        assertEquals(listOf("OFFLINE", "FAV", "SETTINGS"), openMain().titles())

        main.onBackPressed()
        // Waiting over 2 seconds lets the first press expire, so the next press only arms the exit
        // again and the third, within the window, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun reselectingFavTenTimesTurnsAdsOff() {
        val main = openMain(2)
        // Nine reselections leave ads on; the tenth turns them off and shows the toast.
        repeat(9) { main.binding.tabLayout.getTabAt(2)!!.select() }
        assertTrue(prefs.read("can_show_ads", true))
        main.binding.tabLayout.getTabAt(2)!!.select()
        assertFalse(prefs.read("can_show_ads", true))
        assertEquals("Congratulations!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resetRulesBySortAndAge() {
        val hour = 3_600_000L
        // Each pair is a sort and the age in hours of its last request. The expected resets are:
        // new always, hot after more than 24 h, and any sort after more than 120 h. So hot at 25 h
        // and top at 121 h reset, while hot at 2 h and top at 100 h do not.
        val cases = listOf("hot" to 2L, "hot" to 25L, "top" to 100L, "top" to 121L, "new" to 1L)
        prefs.write("sort_top", true)
        for ((sort, age) in cases) {
            val stamp = System.currentTimeMillis() - age * hour
            prefs.write("last_request_$sort", stamp)
            // The index is the sort's place in hot, new, fav, top, which matches the tab order
            // while sort_top is on.
            openMain(listOf("hot", "new", "fav", "top").indexOf(sort))
            // A reset stores a fresh last_request stamp, so any change from the written stamp
            // counts as a reset.
            val reset = prefs.read("last_request_$sort", 0L) != stamp
            assertEquals("$sort after $age h", sort == "new" || (sort == "hot" && age > 24) || age > 120, reset)
        }
    }

    @Test
    fun failedFetchShowsConnectionErrorAndOfflineButtonEntersOfflineMode() {
        // With the server stopped before the screen opens, the first fetch fails and the
        // connection-error panel is expected.
        server.stop()
        val main = openMain(1)
        val new = main.tab(1) as MainFragment
        waitFor { new.binding.layoutError.visibility == View.VISIBLE }
        assertEquals(context.getString(R.string.error_connection_title), new.binding.errorTitle.text.toString())
        // The offline button is expected to turn on mode_offline and restart MainActivity.
        new.binding.buttonErrorOffline.performClick()
        assertTrue(prefs.read("mode_offline", false))
        assertTrue(main.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyCacheWithoutResetShowsCacheError() {
        // A fresh hot stamp means no reset, so hot has only the empty local store and shows the
        // cache error without the offline button.
        prefs.write("last_request_hot", System.currentTimeMillis())
        val hot = openMain(0).tab(0) as MainFragment
        waitFor { hot.binding.layoutError.visibility == View.VISIBLE }
        assertEquals(context.getString(R.string.error_cache_title), hot.binding.errorTitle.text.toString())
        assertEquals(View.GONE, hot.binding.buttonErrorOffline.visibility)
    }

    @Test
    fun favShowsTheUpVotedPictures() {
        val usercode = prefs.usercode
        val api = SigaRepository(1, "fav", usercode).api
        // The up-votes go straight through the repository's API before the screen opens.
        for (id in listOf(1003L, 1011L)) api.postRating(id, 1, usercode).execute()
        val fav = openMain(2).tab(2) as MainFragment
        waitFor { fav.adapter.pints.size == 2 }
        assertEquals(listOf(1011L, 1003L), fav.adapter.pints.map { it.imgid })
    }

    @Test
    fun lastPageButtonJumpsBackToTheSavedPage() {
        server.stop()
        // Pages of one picture each make a page 8 exist. A saved page deeper than 5, with the
        // counter still at 0, lets InitFabCallback show the button on the first load.
        server = SigaStubServer(pageSize = 1)
        server.start()
        System.setProperty("siga.api.url", server.baseUrl)
        prefs.write("last_page_new", 8)
        val new = openMain(1).tab(1) as MainFragment
        waitFor { new.binding.buttonLastPage.visibility == View.VISIBLE }
        assertEquals("Back to page 8", new.binding.buttonLastPage.text.toString())
        // Page 1's picture has arrived and its row is written, so no late write puts it back after the jump.
        waitFor {
            // Waiting until the loading row is gone and the picture's row is marked cached keeps
            // late writes from landing after the jump.
            val first = new.adapter.pints.singleOrNull()
            first != null && first.view_type != new.adapter.VIEW_TYPE_LOADING && stored(first.imgid).cached
        }
        new.binding.buttonLastPage.performClick()
        // The jump saves 8 as the current page of new and leaves only that page's single picture
        // in the list.
        waitFor { prefs.read("currpage_new", 0) == 8 }
        waitFor { new.adapter.pints.size == 1 }
        assertEquals(1025L, new.adapter.pints[0].imgid)
    }

    @Test
    fun offlineTabListsOnlyCachedPicturesAndBackOnlineLeavesIt() {
        val adapter = FlowManager.getModelAdapter(Pint::class.java)
        val db = FlowManager.getWritableDatabaseForTable(Pint::class.java)
        // Rows go straight into the table, and only pictures 1 and 3 are marked cached.
        adapter.modelSaver.insert(Pint(imgid = 1, url = "u1", cached = true), db)
        adapter.modelSaver.insert(Pint(imgid = 2, url = "u2", cached = false), db)
        adapter.modelSaver.insert(Pint(imgid = 3, url = "u3", cached = true), db)
        prefs.write("mode_offline", true)
        val main = openMain()
        val offline = main.tab(0) as MainFragment
        waitFor { offline.adapter.pints.size == 2 }
        // Offline lists only the cached rows, with 3 before 1.
        assertEquals(listOf(3L, 1L), offline.adapter.pints.map { it.imgid })
        // Going back online clears mode_offline, saves NEW (1) as the tab and restarts the
        // activity.
        offline.binding.buttonBackOnline.performClick()
        assertFalse(prefs.read("mode_offline", true))
        assertEquals(1, prefs.read("SELECTED_TAB", 0))
        assertTrue(main.isFinishing)
    }

    @Test
    fun settingsSwitchesTakeEffect() {
        val main = openMain(3)
        val root = main.tab(3).requireView()
        // Switching night mode restarts from SplashActivity, which applies the mode before any
        // view is created.
        root.findViewById<SwitchCompat>(R.id.switch_daynight).performClick()
        assertFalse(prefs.read("mode_night", true))
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        root.findViewById<SwitchCompat>(R.id.switch_top).performClick()
        assertTrue(prefs.read("sort_top", false))
        // TOP takes effect on the next MainActivity, which then has five tabs.
        assertEquals(5, openMain().binding.tabLayout.tabCount)
        root.findViewById<SwitchCompat>(R.id.switch_offline).performClick()
        assertTrue(prefs.read("mode_offline", false))
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The preload button opens PreloadActivity.
        root.findViewById<View>(R.id.button_preload).performClick()
        assertEquals(PreloadActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
