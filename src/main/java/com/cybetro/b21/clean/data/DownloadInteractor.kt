/*
 * Fetches media in two ways. loadBitmap pulls the bytes through apiDownload on the calling thread
 * and decodes them into a Bitmap. download classifies the URL with mediaParserUseCase to pick a
 * MIME type and a file extension, then builds a file name and a folder path. It queues the file
 * with the system DownloadManager and returns the queued request's id.
 */
package com.cybetro.b21.clean.data

import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.cybetro.b21.DownloadFileException
import com.cybetro.b21.clean.domain.IDownloadUseCase
import com.cybetro.b21.clean.domain.media.IMediaParserUseCase
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.network.apis.ApiDownload
import timber.log.Timber
import java.io.IOException
import javax.inject.Inject

class DownloadInteractor @Inject constructor(
    private val apiDownload: ApiDownload,
    private val mediaParserUseCase: IMediaParserUseCase
) : IDownloadUseCase {

    /**
     * execute is a synchronous Retrofit call, so this blocks the calling thread; a missing body
     * throws DownloadFileException, while bytes that cannot be decoded return null.
     */
    @Throws(IOException::class)
    override fun loadBitmap(url: String): Bitmap? {
        Timber.d("Download a bitmap $url  ")

        val response = apiDownload.download(url).execute()
        Timber.d("response code=${response.code()}")

        return response.body()?.bytes().let { bytes ->
            if (bytes != null) BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            else throw DownloadFileException()
        }
    }

    override fun download(context: Context, url: String, title: String?, folder: String?): Long {
        val uri = Uri.parse(url)

        // The gfycat check comes first, so a URI that matches both checks counts as a gif, here
        // and in the extension choice below.
        val mimeType = when {
            mediaParserUseCase.isGfycatUri(uri) -> "image/gif"
            mediaParserUseCase.isImageUri(uri) -> "image/*"
            else -> "video/*"
        }

        val extension = when {
            mediaParserUseCase.isGfycatUri(uri) -> "gif"
            mediaParserUseCase.isImageUri(uri) -> "jpg"
            else -> "mp4"
        }

        // The name falls back from title to the last path segment to "media", and an extension is
        // added only when the name has no dot: an image URL ending in "abc" with no title becomes
        // "abc.jpg", while "abc.v2" is kept as is.
        var name = title ?: uri.lastPathSegment ?: "media"
        if (!name.contains(".")) name = "$name.$extension"

        val destinationPath = Settings.downloadFolder
        // A null or empty folder writes straight into Settings.downloadFolder; otherwise folder
        // becomes a subdirectory of it.
        val path = if (!folder.isNullOrEmpty()) "$destinationPath/$folder" else destinationPath

        Timber.d("Download a file $uri  ")
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The file lands under the public Pictures directory at "$path/$name", and a notification
        // is shown when the download completes.
        val builder = DownloadManager.Request(uri)
            .setDestinationUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            .setMimeType(mimeType)
            .setTitle(name)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "$path/$name")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)


        return manager.enqueue(builder)
    }
}
