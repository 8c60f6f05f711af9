/*
 * Foreground service that takes a Post and either downloads its media or sets it as the wallpaper.
 * start() packs the post and two flags into an intent, and onStartCommand reads them back. It then
 * enters the foreground with a low-importance notification and hands the work to Tasks.execute,
 * along with toast and stop callbacks. IDs of enqueued downloads go into downloadIds, and a
 * receiver registered for the service's lifetime removes each ID when DownloadManager reports that
 * download complete.
 */
package com.cybetro.b21.clean.presentation.download

import android.app.DownloadManager
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.Toast
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import com.cybetro.b21.Const
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.domain.IDownloadUseCase
import com.cybetro.b21.clean.domain.media.IMediaParserUseCase
import com.cybetro.b21.ext.toFileName
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.Tasks
import com.cybetro.reddit.enhanced.R
import javax.inject.Inject

/**
 * Intent extra key that start() writes and onStartCommand reads.
 */
internal const val ARG_SINGLE = "ARG_SINGLE"

internal const val ARG_WALLPAPER = "ARG_WALLPAPER"

internal const val ARG_POST = "ARG_POST"

class DownloadService : LifecycleService() {
    @Inject
    lateinit var downloadUseCase: IDownloadUseCase

    @Inject
    lateinit var mediaParserUseCase: IMediaParserUseCase

    /**
     * onBackground adds to this list and completionReceiver removes from it, so it holds the IDs
     * of downloads this service enqueued that have not yet been reported complete.
     */
    private val downloadIds = mutableListOf<Long>()

    private val completionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
            downloadIds.remove(id)
        }
    }

    /**
     * The channel id must match the one created in onCreate, since Android 8+ requires every
     * notification to belong to an existing channel.
     */
    private fun buildNotification(title: String) = NotificationCompat.Builder(this, "Download channel")
        .setSmallIcon(R.drawable.ic_download)
        .setContentTitle(title)
        .build()

    override fun onCreate() {
        appComponent.inject(this)

        super.onCreate()
        NotificationManagerCompat.from(this).createNotificationChannel(NotificationChannelCompat
            .Builder("Download channel", NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.downloading)).build())
        // This registration is paired with unregisterReceiver in onDestroy, so it covers every
        // command for the service's lifetime.
        registerReceiver(completionReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(completionReceiver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // A null intent reads as single=false, wallpaper=false and post=null.
        val single = intent?.getBooleanExtra(ARG_SINGLE, false) ?: false
        val wallpaper = intent?.getBooleanExtra(ARG_WALLPAPER, false) ?: false
        val post = intent?.getSerializableExtra(ARG_POST) as? Post

        // This runs on every command, before any early return, because a service started with
        // startForegroundService must enter the foreground promptly.
        startForeground(Const.NotificationCode.DOWNLOAD.code, buildNotification(getString(R.string.downloading)))

        // The early exit happens only for a missing post with single false and wallpaper true;
        // every other combination goes on to the work below.
        if (post == null && !single && wallpaper) {
            stopForeground(true)
            return START_NOT_STICKY
        }

        // When single is true, a download named after the post title is enqueued through
        // downloadUseCase. Otherwise the first media entry's bitmap is loaded and, if not null,
        // set as the wallpaper. stopSelf(startId) stops the service only when no newer command has
        // arrived.
        Tasks.execute(
                onPreExecute = { showStartToast(single, wallpaper) },
                onBackground = {
                    val mediaInfo = mediaParserUseCase.getMediaInfo(post!!, true).first()
                    val filename = post.title.toFileName()

                    if (single)
                        downloadIds.add(downloadUseCase.download(this, mediaInfo.url ?: "", filename))
                    else {
                        val bitmap = downloadUseCase.loadBitmap(mediaInfo.url ?: "")
                        if (bitmap != null) {
                            val wallpaperManager = WallpaperManager.getInstance(this)
                            wallpaperManager.setBitmap(bitmap)
                        }
                    }
                },
                onPostExecute = { showCompletionToast(single, wallpaper); stopSelf(startId) },
                onExceptionHandled = { stopForeground(true); stopSelf(startId); Toast.makeText(this, R.string.error_download, Toast.LENGTH_SHORT).show() }
        )

        return START_NOT_STICKY
    }

    /**
     * single takes precedence over wallpaper; when both are false, no toast is shown and null is
     * returned.
     */
    private fun showCompletionToast(single: Boolean, wallpaper: Boolean): Int? {
        val stringRes = when {
            single -> R.string.download_action_download_complete
            wallpaper -> R.string.download_action_wallpaper_complete
            else -> null
        }
        stringRes?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }

        return stringRes
    }

    /**
     * Chooses the text the same way as showCompletionToast, and the result is non-null only when a
     * toast was shown.
     */
    private fun showStartToast(single: Boolean, wallpaper: Boolean): Unit? {
        val stringRes = when {
            single -> R.string.download_action_download_start
            wallpaper -> R.string.download_action_wallpaper_start
            else -> null
        }

        return stringRes?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        /**
         * Uses startForegroundService so the service can start from the background on Android 8+,
         * which is why onStartCommand calls startForeground immediately.
         */
        fun start(caller: Context, post: Post, single: Boolean, wallpaper: Boolean) {
            ContextCompat.startForegroundService(caller, Intent(caller, DownloadService::class.java)
                    .putExtra(ARG_SINGLE, single)
                    .putExtra(ARG_WALLPAPER, wallpaper)
                    .putExtra(ARG_POST, post))
        }
    }
}
