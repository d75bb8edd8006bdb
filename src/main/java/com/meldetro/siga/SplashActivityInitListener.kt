/*
 * Listener that runs when the ads SDK finishes initializing. On Android 8.0 and later, it deletes
 * the offline_notification_channel notification channel.
 */
package com.meldetro.siga

import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class SplashActivityInitListener(private val activity: SplashActivity) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus?) {
        // Notification channels exist only from API 26 (O), so the call is skipped on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.deleteNotificationChannel("offline_notification_channel")
        }
    }
}
