/*
 * Runs PreloadActivity, which fetches pages, caches their pictures and shows a native ad. The
 * tests check which pictures end up cached, the ad frame, and the timer tick that ends a page
 * whose last few images never arrive. start waits until the More button appears, which happens
 * when a page has finished loading.
 */
package com.meldetro.siga

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.meldetro.siga.database.SigaRepository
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PreloadTest : AppTestSupport() {
    private fun start(): PreloadActivity {
        val activity = Robolectric.buildActivity(PreloadActivity::class.java).setup().get()
        waitFor { activity.binding.buttonMore.visibility == View.VISIBLE }
        return activity
    }

    private fun cachedIds(): List<Long> {
        var ids: List<Long>? = null
        // Reads the ids of the pictures stored under the offline sort, which holds the cached
        // ones.
        SigaRepository(1, "offline", PrefsHelper(context).usercode).getPintsBySort { list -> ids = list.map { it.imgid } }
        waitFor { ids != null }
        return ids!!
    }

    @Test
    fun preloadCachesEveryPageAndShowsAd() {
        val activity = start()
        // The first page caches six ids, counting down from 1039 to 1029 by twos.
        assertEquals((1039L downTo 1029L step 2).toList(), cachedIds())
        val headline = activity.binding.adFrame.findViewById<TextView>(R.id.ad_headline)
        // The headline is the fixed text posted by the AdLoader under stubs.
        assertEquals("Stand-in ad", headline.text.toString())

        // Three more pages end the preload: the cached ids grow to 20, from 1039 down to 1001, and
        // the More button gives way to the complete layout.
        repeat(3) {
            activity.binding.buttonMore.performClick()
            waitFor { !activity.isLoading }
        }
        assertEquals(View.VISIBLE, activity.binding.layoutComplete.visibility)
        assertEquals(View.GONE, activity.binding.buttonMore.visibility)
        assertEquals((1039L downTo 1001L step 2).toList(), cachedIds())
    }

    @Test
    fun noAdWhenAdsAreOff() {
        PrefsHelper(context).write("can_show_ads", false)
        assertEquals(0, start().binding.adFrame.childCount)
    }

    @Test
    fun tickFinishesPageOnlyWhenFewImagesStall() {
        val activity = start()
        activity.isLoading = true
        // With nine images outstanding, five ticks leave the page loading; the sixth clears the
        // count, stops loading and shows More. With ten outstanding, twenty ticks change nothing.
        activity.unCachedLeft = 9
        val tick = PreloadActivityTickRunnable(activity)
        repeat(5) { tick.run() }
        assertEquals(9, activity.unCachedLeft)
        tick.run()
        assertEquals(0, activity.unCachedLeft)
        assertFalse(activity.isLoading)
        assertEquals(View.VISIBLE, activity.binding.buttonMore.visibility)

        activity.isLoading = true
        activity.unCachedLeft = 10
        repeat(20) { tick.run() }
        assertEquals(10, activity.unCachedLeft)
    }

    @Test
    fun tickStopsOnceTheActivityIsDestroyed() {
        val controller = Robolectric.buildActivity(PreloadActivity::class.java).setup()
        waitFor { controller.get().binding.buttonMore.visibility == View.VISIBLE }
        controller.pause().stop().destroy()
        val ticks = controller.get().secondsAds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // After destroy, at most one tick, one already queued, may still run during five idle
        // seconds.
        assertTrue(controller.get().secondsAds <= ticks + 1)
    }
}
