/*
 * Checks the launch path end to end. The launcher activity applies night mode, stores a launch
 * time, starts MainActivity and finishes. MainActivity then opens on the saved tab 0 and lists the
 * hot pictures in descending rt order.
 */
package com.meldetro.siga

import androidx.appcompat.app.AppCompatDelegate
import com.meldetro.siga.utils.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest : AppTestSupport() {
    @Test
    fun launcherAppliesNightModeRecordsLaunchAndOpensMainOnSavedTab() {
        PrefsHelper(context).write("SELECTED_TAB", 0)
        val splash = Robolectric.buildActivity(com.velrolin.sgfunnyanimals.MainActivity::class.java).setup().get()
        // Nothing in this test wrote mode_night, so night mode is expected to be on.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Any stored launch time above the default 0 shows the launch was recorded.
        assertTrue(PrefsHelper(context).read("last_launch_time", 0L) > 0)
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(0, main.binding.tabLayout.selectedTabPosition)
        val hot = (main.binding.viewPager.adapter as MainTabAdapter).getItem(0) as MainFragment
        // The server serves pages of 6, so 6 rows means the first page has arrived.
        waitFor { hot.adapter.pints.size >= 6 }
        val shown = hot.adapter.pints.map { it.rt }
        assertEquals(shown.sortedDescending(), shown)
    }
}
