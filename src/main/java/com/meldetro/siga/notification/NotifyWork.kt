/*
 * Runs as a WorkManager job that decides whether to post a reminder that new content is available,
 * and posts it if so. doWork first checks the local hour, the notification period stored through
 * PrefsHelper, and the last launch and last notification times. Only if these allow it does it
 * fetch page 1 of the "last" items for the category, synchronously. If the first pint on that page
 * has no row with the same imgid in the local DBFlow table, it builds a notification that opens
 * MainActivity, creates the channel on Android 8.0+, stores the notification time and posts it. A
 * network IOException returns Result.retry, and the other returns are Result.success.
 */
package com.meldetro.siga.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.raizlabs.android.dbflow.sql.language.Select
import com.velrolin.sgfunnyanimals.R
import com.meldetro.siga.MainActivity
import com.meldetro.siga.api.SigaApi
import com.meldetro.siga.model.Pint
import com.meldetro.siga.model.Pint_Table
import com.meldetro.siga.utils.PrefsHelper
import com.meldetro.siga.utils.StaticLib
import java.io.IOException
import java.util.Calendar
import java.util.Date

class NotifyWork(private val context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Set at the start of each doWork call. Because it is lateinit, reading it before that throws.
     */
    lateinit var prefs: PrefsHelper

    override fun doWork(): Result {
        val api = SigaApi.createService()

        prefs = PrefsHelper(context)

        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val hod = calendar[Calendar.HOUR_OF_DAY]

        var notify = false

        // The range is inclusive on whole hours, so 8:00 through 21:59 qualifies and 7:50 or 22:15
        // does not.
        if (hod in 8..21) {
            // Missing keys default to 0 for both times and to "Weekly" for the period. A period
            // other than "Weekly" or "Daily" never sets notify.
            val last_time: Long = prefs.read("last_notification_time", 0L)
            val period: String? = prefs.read("notification_period", "Weekly")
            val last_launch : Long = prefs.read("last_launch_time", 0L)
            // Notify only if the app was last launched 12 or more hours ago
            if (period != "Never" && StaticLib.ageHours(last_launch) >= 12) {
                // Notify once, weekly
                if (period == "Weekly" && StaticLib.ageHours(last_time) >= 24 * 7 - 1) {
                    // The weekly threshold is 24 * 7 - 1 = 167 hours, one hour under a full week.
                    notify = true
                    // Notify once, daily
                } else if (period == "Daily" && StaticLib.ageHours(last_time) >= 24) {
                    notify = true
                }
            }
        }

        if (!notify)
            return Result.success()

        // Requests page 1 of the "last" listing for the category id held in the cat_id string
        // resource. A non-numeric value there makes parseInt throw NumberFormatException.
        val call_page = api.getPage("last", Integer.parseInt(context.getString(R.string.cat_id)), 1, prefs.usercode)

        // execute is synchronous on the worker's thread, so doWork returns only after the response
        // was handled. A failed request makes WorkManager retry the work.
        val response = try { call_page.execute() } catch (e: IOException) { return Result.retry() }
        // A null body or a page whose success is false falls through to Result.success, so a
        // server-side failure is not retried.
        val page = response.body()
        if (page != null && page.success) {
            val pints: List<Pint>? = page.pints
            if (!pints.isNullOrEmpty()) {
                // Only the first pint's imgid is checked. A null or empty list posts nothing.
                val imgid = pints.get(0).imgid
                // Newest pint isn't stored locally yet
                val storedPint = Select()
                    .from(Pint::class.java)
                    .where(Pint_Table.imgid.eq(imgid))
                    .querySingle()
                if (storedPint == null) {
                    val resultIntent = Intent(applicationContext, MainActivity::class.java)
                    // Together these flags start MainActivity in a fresh task and clear any task
                    // it already had.
                    resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    resultIntent.putExtra("SELECTED_TAB", 1)


                    val mNotifyMgr = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    // Because the id is fixed, a new notification replaces any earlier one from
                    // this worker that is still showing.
                    val NOTIFY_ID = 10

                    val title = applicationContext.getString(R.string.notification_title)
                    val text = applicationContext.getString(R.string.notification_subtitle)
                    // With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is
                    // reused across runs and its extras are refreshed. FLAG_IMMUTABLE stops the
                    // receiver from altering the intent.
                    val resultPendingIntent = PendingIntent.getActivity(applicationContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                    val mBuilder = NotificationCompat.Builder(applicationContext, "content_notification_channel")
                            .setSmallIcon(R.drawable.ic_image_search_24) // notification icon
                            .setContentTitle(title)
                            .setContentText(text)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent) // content intent

                    // Notification channels are required on Android 8.0+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Must match the id of the channel created below. On older versions the
                        // builder's defaults and priority decide sound and alerting instead.
                        mBuilder.setChannelId("content_notification_channel")

                        // Configure audio
                        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        val audioAttributes = AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()

                        val channel = NotificationChannel("content_notification_channel", "New Content",
                            NotificationManager.IMPORTANCE_HIGH)

                        channel.enableLights(true)
                        channel.lightColor = Color.RED
                        channel.enableVibration(true)
                        channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                        channel.setSound(alarmSound, audioAttributes)
                        // Creating a channel whose id already exists keeps the user's changes to
                        // its settings, so this call is repeated on each run.
                        mNotifyMgr.createNotificationChannel(channel)
                    }

                    // The time is stored before posting, so the Daily or Weekly wait restarts from
                    // this notification.
                    prefs.write("last_notification_time", System.currentTimeMillis())
                    mNotifyMgr.notify(NOTIFY_ID, mBuilder.build())
                }
            }
        }

        return Result.success()
    }
}
