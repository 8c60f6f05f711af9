/*
 * Drives the download service from the slideshow's save menu and from a direct start. It then
 * checks what reached the platform's download and wallpaper managers and which toast was shown.
 * service() takes the intent the app started last and runs it through Robolectric's service
 * controller, because a started service is not created here on its own. Each test waits until the
 * service stops itself before asserting, since its work completes after startCommand returns.
 */
package com.cybetro.b21.clean.presentation.download

import android.app.DownloadManager
import android.app.WallpaperManager
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.cybetro.b21.clean.presentation.slideshow.ScreenTest
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.settings.Settings
import com.cybetro.reddit.enhanced.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class DownloadTest : ScreenTest() {
    private val context get() = RuntimeEnvironment.getApplication()

    /** Runs the service the app started last. */
    private fun service(): DownloadService {
        // Peeking leaves the intent queued and nextStartedService then takes it, so two calls to
        // service() run two different starts.
        settle { shadowOf(context).peekNextStartedService() != null }
        return Robolectric.buildService(DownloadService::class.java, shadowOf(context).nextStartedService).create().startCommand(0, 1).get()
    }

    @Test
    fun downloadsThePostsMediaAndSetsItAsWallpaper() {
        val slide = openSlideshow()
        slide.findViewById<View>(R.id.buttonSave).performClick()
        tapMenu(R.id.action_save_device)
        val download = service()
        val manager = shadowOf(context.getSystemService(DownloadManager::class.java))
        settle { shadowOf(download).isStoppedBySelf }
        // Request ids 0 to 5 are scanned rather than assumed, and single() requires exactly one
        // enqueued request among them.
        val request = shadowOf((0L..5L).mapNotNull { manager.getRequest(it) }.single())
        assertEquals("${server.baseUrl}media/red.png", request.uri.toString())
        // The file name is the post title in lowercase snake case with .jpg: "Red square at
        // sunset" becomes red_square_at_sunset.jpg, even though the source url ends in .png.
        assertTrue(request.destination.path!!.endsWith("/${Settings.downloadFolder}/red_square_at_sunset.jpg"))
        assertEquals("image/*", request.mimeType)
        assertEquals(context.getString(R.string.download_action_download_complete), ShadowToast.getTextOfLatestToast())
        val channel = shadowOf(download).lastForegroundNotification.channelId
        // The service ran in the foreground, and the channel of its last notification must be
        // registered with the notification manager.
        assertNotNull(NotificationManagerCompat.from(context).getNotificationChannel(channel))

        slide.findViewById<View>(R.id.buttonSave).performClick()
        tapMenu(R.id.action_save_wallpaper)
        val wallpaper = service()
        settle { shadowOf(wallpaper).isStoppedBySelf }
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertEquals(context.getString(R.string.download_action_wallpaper_complete), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun missingMediaEndsWithAnErrorAndStops() {
        // The post's media url names a file the server does not provide, and the start asks for a
        // wallpaper.
        DownloadService.start(context, Post(name = "t3_none", title = "Gone", url = "${server.baseUrl}media/gone.png"), single = false, wallpaper = true)
        val service = service()
        settle { shadowOf(service).isStoppedBySelf }
        assertEquals(context.getString(R.string.error_download), ShadowToast.getTextOfLatestToast())
        // On failure the service must leave the foreground as well as stop itself.
        assertTrue(shadowOf(service).isForegroundStopped)
    }
}
