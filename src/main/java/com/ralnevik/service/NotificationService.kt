/*
 * Posts a low-priority notification that shows a saved image, with actions to open or share it.
 * Each action wraps a chooser intent in an activity PendingIntent, and the open intent also serves
 * as the tap action. Every call uses notification id 1, so a new notification replaces the
 * previous one.
 */
package com.ralnevik.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat

import com.ralnevik.R

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationService @Inject constructor(
    val context: Context,
    val notificationManager: NotificationManagerCompat
) {

    fun showNotification(bitmap: Bitmap, uri: Uri) {
        val openIntent = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(uri, "image/*")
            // Lets the app picked in the chooser read the image uri.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
            putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.share_extras))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(Intent.EXTRA_STREAM, uri)
        }

        // Both chooser intents share the same action, and extras don't count when PendingIntents
        // are matched. Request codes 0 and 1 keep them apart; otherwise FLAG_UPDATE_CURRENT would
        // make one overwrite the other's target.
        val sharePendingIntent =
            PendingIntent.getActivity(context, 0,
                Intent.createChooser(shareIntent,
                    context.getString(R.string.share_chooser_title)),
                PendingIntent.FLAG_UPDATE_CURRENT)

        val openPendingIntent =
            PendingIntent.getActivity(context, 1,
                Intent.createChooser(openIntent,
                    context.getString(R.string.open_chooser_title)),
                PendingIntent.FLAG_UPDATE_CURRENT)

        // The uri's last path segment appears as both the content text and the big-picture
        // summary, and auto-cancel removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.status_bar_icon)
            .setContentTitle(context.getString(R.string.image_saved))
            .setContentText(uri.lastPathSegment)
            .setContentIntent(openPendingIntent)
            .addAction(R.drawable.ic_notification_share,
                context.getString(R.string.share_notification_title), sharePendingIntent)
            .addAction(R.drawable.ic_notification_open,
                context.getString(R.string.open_notification_title), openPendingIntent)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigPictureStyle()
                .setSummaryText(uri.lastPathSegment)
                .bigPicture(bitmap))

        // Priority is set only from Jelly Bean on; earlier releases keep the builder's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.priority = NotificationCompat.PRIORITY_LOW
        }

        notificationManager.notify(1, builder.build())
    }
}
