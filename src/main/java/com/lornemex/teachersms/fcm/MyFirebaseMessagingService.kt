/*
 * Turns each incoming Firebase message into a local notification. It first broadcasts a "message"
 * intent, then picks a target screen from the notification's click action, copies the data
 * payload's title and body into that intent's extras, and wraps it in a one-shot pending intent.
 * On Android O and later it creates the notification channel before building. The notification
 * shows the notification part's title and body, falling back to the data payload's values when
 * those are absent.
 */
package com.lornemex.teachersms.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.NotificationCompat

import com.lornemex.teachersms.EventActivity
import com.lornemex.teachersms.MainActivity
import com.lornemex.teachersms.NewsActivity
import com.lornemex.teachersms.NoticeActivity
import com.lornemex.teachersms.R
import com.lornemex.teachersms.TodayStudentAttendanceActivity
import com.lornemex.teachersms.ui.gallery.GalleryActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // The broadcast goes out before any notification work, so registered receivers hear of
        // every message whatever its click action.
        sendBroadcast(Intent("message"))

        val intent: Intent
        // The click action is matched ignoring case, so "News" and "NEWS" both open the news
        // screen; any unmatched or null action, or a message with no notification part, opens the
        // main screen.
        intent = if (remoteMessage.notification?.clickAction.equals("news", true)) {
            Intent(this, NewsActivity::class.java)
        } else if (remoteMessage.notification?.clickAction.equals("notice", true)) {
            Intent(this, NoticeActivity::class.java)
        } else if (remoteMessage.notification?.clickAction.equals("events", true)) {
            Intent(this, EventActivity::class.java)
        } else if (remoteMessage.notification?.clickAction.equals("gallery", true)) {
            Intent(this, GalleryActivity::class.java)
        } else if (remoteMessage.notification?.clickAction.equals("attendance", true)) {
            Intent(this, TodayStudentAttendanceActivity::class.java)
        } else {
            Intent(this, MainActivity::class.java)
        }

        // CLEAR_TOP finishes activities above an existing instance of the target, bringing it to
        // the front rather than stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val bundle = Bundle()
        // toString on a missing key yields the text "null", not a null extra.
        bundle.putString("title", remoteMessage.data["title"].toString())
        bundle.putString("body", remoteMessage.data["body"].toString())
        intent.putExtras(bundle)
        // The request code is always 0, so UPDATE_CURRENT makes each new message overwrite the
        // extras of the previous pending intent.
        val pIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("channelId", "channelName", NotificationManager.IMPORTANCE_DEFAULT)
            // Creating a channel with an id that already exists does nothing, so repeating this
            // for every message creates no duplicates.
            manager.createNotificationChannel(channel)
        }
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


        val notification = NotificationCompat.Builder(this, "channelId")
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(remoteMessage.notification?.title ?: remoteMessage.data["title"])
                .setContentText(remoteMessage.notification?.body ?: remoteMessage.data["body"])
                .setSound(soundUri)
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .build()

        // The notification id is always 0, so each message replaces the previous notification
        // instead of adding another.
        manager.notify(0, notification)
    }
}
