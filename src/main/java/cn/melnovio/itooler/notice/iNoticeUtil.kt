/*
 * Builds and posts notifications from one shared iNoticeConfig, which _SetConfig replaces for
 * every later caller. iNoticeBuilder gives a builder on the config's channel with its title.
 * iNoticeManager returns the system manager with that channel created. iNoticeWithIntentShow
 * combines the two and posts under the config's id.
 */
package cn.melnovio.itooler.notice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat

/**
 * Shows notifications as the last config set describes.
 */
object iNoticeUtil {
    private var iConfig = iNoticeConfig()

    /**
     * Returns this so that another call on iNoticeUtil can follow directly.
     */
    fun _SetConfig(config: iNoticeConfig): iNoticeUtil {
        iConfig = config
        return this
    }

    fun iNoticeWithIntentShow(context: Context, icon: Int, intent: PendingIntent) {
        val builder = iNoticeBuilder(context, icon)
                .setContentText(iConfig.iNoticeContent)
                .setContentIntent(intent)
                .setAutoCancel(true)
        iNoticeManager(context).notify(iConfig.iNoticeId, builder.build())
    }

    fun iNoticeBuilder(context: Context, icon: Int): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, iConfig.iChannelId)
                .setSmallIcon(icon)
                .setContentTitle(iConfig.iNoticeTitle)
    }

    fun iNoticeManager(context: Context): NotificationManager {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification posted to a channel that does not exist is not
            // shown. The builder uses this same channel id.
            manager.createNotificationChannel(NotificationChannel(iConfig.iChannelId, iConfig.iChannelName,
                    NotificationManager.IMPORTANCE_DEFAULT))
        }
        return manager
    }
}
