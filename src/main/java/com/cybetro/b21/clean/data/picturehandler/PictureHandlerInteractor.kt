/*
 * Runs a photo request in two steps. First, takePicture or pickGallery stores the caller's extras
 * (for the camera, also a target file and size limits) and starts an activity for result. The host
 * then forwards the result to handleResult, which builds ImageInfo entries and returns the stored
 * extras with them. Each call overwrites these fields, so one request should end before the next
 * begins.
 */
package com.cybetro.b21.clean.data.picturehandler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.cybetro.b21.clean.domain.IPictureHandlerUseCase
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

/**
 * Opens the camera or a picker from the host (an Activity or a Fragment) and turns what comes back into
 * ImageInfo entries with local paths.
 */
class PictureHandlerInteractor @Inject constructor(private val context: Context) : IPictureHandlerUseCase {
    /** The extras of the request in flight, handed back with its result. */
    private var extras: HashMap<String, String>? = null
    /** Where the camera's picture is written, with the size it is brought to. */
    private var request: IPictureHandlerUseCase.Request? = null

    /**
     * The name carries the current time in milliseconds, so each call gets a fresh file in the
     * cache directory.
     */
    override fun takePicture(host: Any, extras: HashMap<String, String>?, scale: Float?, maxSize: Int?) {
        this.extras = extras
        request = IPictureHandlerUseCase.Request(File(context.cacheDir, "picture_${System.currentTimeMillis()}.jpg"), scale, maxSize)
        start(host, Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
    }

    override fun pickGallery(host: Any, type: String, extras: HashMap<String, String>?, multiple: Boolean, onlyIntent: ((Intent) -> Unit)?) {
        this.extras = extras
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(type.ifEmpty { "*/*" })
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)

        // The caller may start the picker itself.
        if (onlyIntent != null) onlyIntent(intent) else start(host, intent, REQUEST_GALLERY)
    }

    /**
     * Any other request code gives null. A camera result yields at most one entry, and gallery
     * uris the parser cannot read are dropped.
     */
    override fun handleResult(requestCode: Int, intent: Intent?): IPictureHandlerUseCase.Results? = when (requestCode) {
        REQUEST_CAMERA -> IPictureHandlerUseCase.Results(listOfNotNull(savePicture(intent)), extras)
        REQUEST_GALLERY -> IPictureHandlerUseCase.Results(uris(intent).mapNotNull { MediaUriParser(context).getImageInfo(it) }, extras)
        else -> null
    }

    private fun start(host: Any, intent: Intent, requestCode: Int) {
        when (host) {
            is Fragment -> host.startActivityForResult(intent, requestCode)
            is Activity -> host.startActivityForResult(intent, requestCode)
        }
    }

    /** A multiple pick comes as clip data, a single one as the intent's data. */
    private fun uris(intent: Intent?): List<Uri> {
        // A null intent, or one with neither clip data nor data, gives an empty list; clip items
        // without a uri are skipped.
        val clip = intent?.clipData ?: return listOfNotNull(intent?.data)
        return (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri }
    }

    /** The camera hands back its picture as the "data" extra; it is written to the request's file. */
    private fun savePicture(intent: Intent?): ImageInfo? {
        val request = request ?: return null
        var bitmap = intent?.extras?.get("data") as? Bitmap ?: return null
        // The stricter limit wins, and a missing one counts as 1. For example, scale 0.5 and
        // maxSize 200 on an 800 by 600 bitmap give min(0.5, 200/800 = 0.25) = 0.25, hence 200 by
        // 150. A result of 1 or more leaves the size as it is.
        val scale = minOf(request.scale ?: 1f, request.maxSize?.let { it.toFloat() / maxOf(bitmap.width, bitmap.height) } ?: 1f)
        if (scale < 1f) bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        FileOutputStream(request.file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return ImageInfo(localPath = request.file.absolutePath)
    }

    companion object {
        const val REQUEST_CAMERA = 7001
        const val REQUEST_GALLERY = 7002
    }
}
