/*
 * Hosts the tabbed main screen. onCreate reads stored preferences to choose which MainFragment
 * feeds and the settings page become pager tabs, restores the last tab, and may enqueue the
 * periodic NotifyWork job. Each tab selection is saved under SELECTED_TAB, so a relaunch or
 * reloadActivity returns to it. When a result for request code INTENT_PINT_CLICK arrives,
 * onActivityResult shows a toast if an index error is flagged and reloads the visible fragment's
 * data through its repository. Back must be pressed twice within two seconds to exit.
 */
package com.meldetro.siga

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.velrolin.sgfunnyanimals.R
import com.meldetro.siga.databinding.ActivityMainBinding
import com.meldetro.siga.model.Pint
import com.meldetro.siga.notification.NotifyWork
import com.meldetro.siga.utils.PrefsHelper
import com.meldetro.siga.utils.StaticLib

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/*
Main activity
 */
open class MainActivity : AppCompatActivity() {
    /**
     * Request code that onActivityResult matches before reloading the current tab's pints.
     */
    val INTENT_PINT_CLICK = 20

    lateinit var binding: ActivityMainBinding

    lateinit var prefs: PrefsHelper

    /**
     * Set once in onCreate from mode_offline; it picks the three-tab layout and turns off the FAV
     * reselect counter.
     */
    var offlineMode = false

    var doubleBackToExitPressedOnce = false
    /**
     * Reselections of the FAV tab since this activity instance was created; a recreate starts it
     * again at 0.
     */
    var favReselectedCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Preferences must be ready before the mode flags below are read.
        prefs = PrefsHelper(this)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        offlineMode = prefs.read("mode_offline", false)
        val sortTop = prefs.read("sort_top", false)
        val pageTitles: List<String>
        val fragments: List<Fragment>
        // Offline mode wins over sort_top: with both true, only OFFLINE, FAV and SETTINGS are
        // shown.
        if (offlineMode) {
            fragments = listOf(
                    MainFragment.newInstance("offline")
                    , MainFragment.newInstance("fav")
                    , MainFragmentSettings()
            )
            pageTitles = listOf("OFFLINE", "FAV", "SETTINGS")
        } else if (sortTop) {
            fragments = listOf(
                    MainFragment.newInstance("hot")
                    , MainFragment.newInstance("new")
                    , MainFragment.newInstance("fav")
                    , MainFragment.newInstance("top")
                    , MainFragmentSettings()
            )
            pageTitles = listOf("HOT", "NEW", "FAV", "TOP", "SETTINGS")
        } else {
            fragments = listOf(
                    MainFragment.newInstance("hot")
                    , MainFragment.newInstance("new")
                    , MainFragment.newInstance("fav")
                    , MainFragmentSettings()
            )
            pageTitles = listOf("HOT", "NEW", "FAV", "SETTINGS")
        }
        // fragments and pageTitles are parallel lists, so title i labels fragment i; both branches
        // keep them the same length.
        val adapter = MainTabAdapter(supportFragmentManager ,fragments, pageTitles)
        binding.viewPager.adapter = adapter
        with(binding) {
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        val tabFragment = adapter.getItem(tab.position)
                        if (tabFragment is MainFragment) {
                        }

                        // In both online layouts index 2 is FAV, while offline FAV sits at index
                        // 1, which is why offline mode is excluded.
                        if (tab.position == 2 && !offlineMode) {
                            favReselectedCount++
                        }
                        // The check is for equality, so can_show_ads is written and the toast
                        // shown once, on the tenth reselection; the eleventh and later do nothing.
                        if (favReselectedCount == 10) {
                            prefs.write("can_show_ads", false)
                            Toast.makeText(this@MainActivity, "Congratulations!", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null)
                        // Saved so the next onCreate can restore this tab.
                        prefs.write("SELECTED_TAB", tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
        }
        // An extra of 0 counts as absent, so the stored tab is used instead (default 1, which is
        // NEW online and FAV offline); an explicit 0 cannot select the first tab.
        val selectedTab = intent.getIntExtra("SELECTED_TAB", 0)
        var selectedTabPosition = 1
        if (selectedTab == 0) {
            selectedTabPosition = prefs.read("SELECTED_TAB", 1)
        } else {
            selectedTabPosition = selectedTab
        }
        // A saved index may not exist in the current layout, e.g. 3 saved with five tabs and then
        // offline with three; getTabAt returns null and the pager keeps its default tab.
        binding.tabLayout.getTabAt(selectedTabPosition)?.select()
        val lastScheduleTime = prefs.read("last_schedule_time", 0L)
        // Re-enqueues the job only when StaticLib.ageHours gives more than 168 (24 * 7) for the
        // last schedule time.
        if (StaticLib.ageHours(lastScheduleTime) > 24 * 7) {
            scheduleNotification()
        }
        Log.d("notify", "scheduleNotification")
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val schedulerHour = calendar.get(Calendar.HOUR_OF_DAY)
        Log.d("schedulerHour", schedulerHour.toString())
        var schedulerValue = false
        if (schedulerHour in 8..21) {
        } else {
            val lastNotificationTime = prefs.read("last_notification_time", 0L)
            val periodNotification = prefs.read("notification_period", "Weekly")
            val lastLaunchTime = prefs.read("last_launch_time", 0L)
            // Weekly needs at least 167 hours (24 * 7 - 1) since the last notification and Daily
            // at least 24, both only after 12 hours since the last launch.
            if (periodNotification != "Never") {
                if (StaticLib.ageHours(lastLaunchTime) >= 12)
                    if (periodNotification == "Weekly" && StaticLib.ageHours(lastNotificationTime) >= 24 * 7 - 1
                            || periodNotification == "Daily" && StaticLib.ageHours(lastNotificationTime) >= 24) {
                        schedulerValue = true
                    }
            }
        }
        Log.d("schedulerValue", schedulerValue.toString())
    }

    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        this.doubleBackToExitPressedOnce = true
        Snackbar.make(binding.layoutRoot, "Press BACK again to exit", 2000).show()

        // MainActivityBackPressReset is posted for the same 2000 ms that the snackbar stays on
        // screen.
        Handler().postDelayed(MainActivityBackPressReset(this), 2000)
    }

    fun scheduleNotification() {
        val periodNotification = prefs.read("notification_period", "Weekly")
        // Never cancels any tagged work and, from Android O, deletes the notification channel; it
        // returns without touching last_schedule_time.
        if (periodNotification == "Never") {
            WorkManager.getInstance(this).cancelAllWorkByTag("content_notification_tag")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.deleteNotificationChannel("content_notification_channel")
            }
            return
        }
        val hour = getString(R.string.notification_schedule_hour).toInt()
        val day = getString(R.string.notification_schedule_day).toInt()
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        // Runs every 6 hours, and only while a network connection is available.
        val workRequest =
            PeriodicWorkRequest.Builder(NotifyWork::class.java, 6, TimeUnit.HOURS)
                .setConstraints(constraints)
                .addTag("content_notification_tag")
                .build()
        // With KEEP, work already enqueued under this unique name stays as it is and this request
        // is dropped.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("content_notification_work", ExistingPeriodicWorkPolicy.KEEP, workRequest)
        prefs.write("last_schedule_time", System.currentTimeMillis())
    }

    private fun reloadDatabaseCallback(fragment: MainFragment) = TransactionListener<MutableList<Pint>>(object : ItemCallback<MutableList<Pint>> {
        override fun onResult(t: MutableList<Pint>) {
            // With a null adapter the data update is skipped, but the list is still redrawn.
            fragment.adapter?.updateData(t)
            // Invalidate and requestLayout force the RecyclerView to redraw and re-measure with
            // the new data.
            fragment.binding.rvGallery.invalidate()
            fragment.binding.rvGallery.requestLayout()
        }
    })

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INTENT_PINT_CLICK) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.getBooleanExtra("index_error", false)) {
                    Toast.makeText(this, "Index error ["
                            + data.getIntExtra("position", 0).toString() + "]" + ", please try again."
                            , Toast.LENGTH_SHORT).show()
                }
            }
            // This reload runs for any result code, including a cancelled or data-less return.
            val adapter = binding.viewPager.adapter as MainTabAdapter
            val fragment = adapter.getItem(binding.tabLayout.selectedTabPosition)
            if (fragment is MainFragment) {
                // When the fragment has no repo, nothing is reloaded.
                fragment.repo?.getPintsBySort(reloadDatabaseCallback(fragment))
            }
        }
    }

    fun reloadActivity() {
        // Finishing and restarting with the same intent reruns onCreate, so changed mode
        // preferences rebuild the tab set.
        finish()
        startActivity(intent)
    }
}
