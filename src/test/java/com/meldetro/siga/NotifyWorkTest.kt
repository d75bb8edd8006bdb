/*
 * Runs the notification worker directly, outside WorkManager, after a chosen number of hours since
 * the last launch. It checks whether the worker posts a notification, what that notification opens
 * and what result the worker returns. doWork writes the launch time to preferences and runs the
 * worker on a same-thread executor, so the result is ready when it returns. The last test goes
 * through MainActivity to check that the work is enqueued and that choosing Never cancels it.
 */
package com.meldetro.siga

import android.app.NotificationManager
import android.app.PendingIntent
import android.widget.Spinner
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.meldetro.siga.database.SigaRepository
import com.meldetro.siga.notification.NotifyWork
import com.meldetro.siga.utils.PrefsHelper
import com.velrolin.sgfunnyanimals.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.ZoneOffset
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class NotifyWorkTest : AppTestSupport() {
    /**
     * Saved so restoreZone can undo atNoon, since TimeZone.setDefault changes the whole JVM and
     * would leak into later tests.
     */
    private val zone = TimeZone.getDefault()
    private val prefs get() = PrefsHelper(context)
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun atNoon() {
        // The offset makes the local hour 12 whatever the real time. At 07:xx UTC it is (12 - 7) *
        // 3,600,000 ms = +5 h, and at 20:xx UTC it is -8 h; minutes are left as they are.
        val utcHour = Instant.now().atZone(ZoneOffset.UTC).hour
        TimeZone.setDefault(SimpleTimeZone((12 - utcHour) * 3_600_000, "noon"))
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun doWork(launchedHoursAgo: Int): ListenableWorker.Result {
        prefs.write("last_launch_time", System.currentTimeMillis() - launchedHoursAgo * 3_600_000L)
        // Runs every task on the calling thread, so the worker and its task executor finish before
        // doWork returns.
        val direct = Executor { it.run() }
        // Run attempt 0, with no input and no tags. The progress and foreground updaters throw, so
        // a worker that reported progress or went to the foreground would fail the test.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            direct, WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> error("unused") }, ForegroundUpdater { _, _, _ -> error("unused") })
        return NotifyWork(context, params).doWork()
    }

    @Test
    fun notifiesOfNewPictureOnlyAfterLongAbsence() {
        // One hour since launch is too recent, so nothing is posted.
        doWork(launchedHoursAgo = 1)
        assertTrue(notifications.isEmpty())

        // The work is done only once the notification is posted.
        assertEquals(ListenableWorker.Result.success(), doWork(launchedHoursAgo = 13))
        assertEquals(1, notifications.size)
        val pending = shadowOf(notifications.single().contentIntent)
        // Targeting 31+ the platform refuses a PendingIntent with neither flag; Robolectric does not check.
        assertTrue(pending.flags and (PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_MUTABLE) != 0)
        val opens = pending.savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        // The default 0 differs from the expected 1, so a missing extra fails the check.
        assertEquals(1, opens.getIntExtra("SELECTED_TAB", 0))
    }

    @Test
    fun storedNewestPictureIsNotNotified() {
        var stored = false
        // stored turns true only if the fetch of the new sort succeeded; with that newest picture
        // already stored, the worker has nothing new to announce.
        SigaRepository(1, "new", prefs.usercode).getPage(1) { stored = it.success }
        waitFor { stored }
        doWork(launchedHoursAgo = 13)
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun failedRequestIsRetried() {
        server.stop()
        // With the server stopped, the worker asks to be retried rather than reporting failure.
        assertEquals(ListenableWorker.Result.retry(), doWork(launchedHoursAgo = 13))
    }

    @Test
    fun firstLaunchSchedulesAndNeverCancels() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() also asserts that exactly one work entry exists under that unique name.
        val work = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("content_notification_work").get().single() }
        assertFalse(work().state.isFinished)

        main.binding.tabLayout.getTabAt(3)!!.select()
        // The settings tab builds its view later, so the spinner is looked up only once it exists;
        // index 2 writes Never.
        waitFor { main.findViewById<Spinner>(R.id.spinner_notification) != null }
        main.findViewById<Spinner>(R.id.spinner_notification).setSelection(2)
        waitFor { prefs.read("notification_period", "") == "Never" }
        assertEquals(WorkInfo.State.CANCELLED, work().state)
    }
}
