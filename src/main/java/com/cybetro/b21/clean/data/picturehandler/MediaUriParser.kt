/*
 * Turns a content Uri from a gallery or document picker into an ImageInfo that holds a local file
 * path and, where the provider reports one, the date the picture was taken. getImageInfo uses
 * MediaHelper's checks on the Uri to pick one resolver. Each resolver writes its result into the
 * shared imageInfo field instead of returning it; some also return a cursor, which getImageInfo
 * closes. When no resolver set a result, resolveFileUri asks MediaParserUtils.getPath and keeps
 * the path only if that file exists. Because the result lives in instance state that each call
 * resets, calls on one instance must not overlap.
 */
package com.cybetro.b21.clean.data.picturehandler

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.UUID

class MediaUriParser(private val context: Context) {
    /**
     * Written by whichever resolver succeeds and read once at the end of getImageInfo.
     */
    private var imageInfo: ImageInfo? = null
    /**
     * Creates an ImageInfo instance from a Media Uri
     *
     * @param uri uri of picture selection come from gallery applications
     * @return the resolved image info, or null
     */
    fun getImageInfo(uri: Uri): ImageInfo? {
        var cursor: Cursor? = null
        // Cleared so that a result from an earlier call cannot survive into this one when no case
        // matches or a resolver throws.
        imageInfo = null
        try {
            // Only the first matching check runs. A Uri that matches none goes straight to the
            // resolveFileUri fallback.
            when {
                MediaHelper.isGooglePhotosUri(uri) -> {
                    loadContentImage(uri)
                }
                MediaHelper.isGoogleDriveUri(uri) -> {
                    copyStreamToCache(uri)
                }
                MediaHelper.isExternalStorageDocument(uri) -> {
                    resolveExternalStorageUri(uri)
                }
                MediaHelper.isDownloadsDocument(uri) -> {
                    cursor = queryDownloadsDocument(uri)
                }
                MediaHelper.isMediaDocument(uri) -> {
                    cursor = queryImageMedia(uri)
                }
                MediaHelper.isMedia(uri) -> {
                    cursor = queryMediaRecord(uri)
                }

            }
        } catch (e: Exception) {
            // Any exception is swallowed, and whatever imageInfo already held at that point is
            // still returned.
            e.printStackTrace()
        }
        cursor?.close()
        return imageInfo ?: resolveFileUri(uri)
    }

    private fun queryContent(uri: Uri, id: String?, projection: Array<String>): Cursor? {
        // Always filters on the _ID column, with id as the only selection argument.
        return context.contentResolver.query(uri, projection, MediaStore.Images.Media._ID + "=?", arrayOf(id
                ?: ""), null)
    }

    private fun getColumnIndexOf(cursor: Cursor, columnName: String) = cursor.getColumnIndex(columnName)

    private fun resolveFileUri(uri: Uri): ImageInfo? {
        // A null path from getPath becomes a File that fails the exists check, so the result is
        // null.
        return File((MediaParserUtils.getPath(context, uri) ?: "")).takeIf { it.exists() }?.let {
            ImageInfo().apply { setLocalPath(it.absolutePath) }
        }
    }

    private fun loadContentImage(contentUri: Uri): Cursor? {
        return copyStreamToCache(contentUri)
    }

    private fun queryImageMedia(uri: Uri): Cursor? {
        var cursor: Cursor? = null
        val documentId = DocumentsContract.getDocumentId(uri)
        // A document id of "image:42" gives type "image" and row id "42". An id with no colon
        // makes split[1] throw, and getImageInfo catches that.
        val split = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val type = split[0]
        val column: String = MediaStore.Images.Media.DATA
        val projections = arrayOf(column, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME)
        var contentUri: Uri? = null

        // Only image documents get a content Uri. Other types leave cursor null and imageInfo
        // unset.
        if ("image" == type) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        if (contentUri != null) {
            cursor = queryContent(contentUri, split[1], projections)
        }

        if (cursor != null && cursor.moveToFirst()) {
            val imgInfo = ImageInfo()
            imgInfo.setLocalPath(cursor.getString(getColumnIndexOf(cursor, column)))
            // DATE_TAKEN is read as a long and wrapped in a Date, so it is taken as epoch
            // milliseconds.
            imgInfo.setDateTaken(Date(cursor.getLong(getColumnIndexOf(cursor, MediaStore.Images.Media.DATE_TAKEN))))
            imageInfo = imgInfo
        }
        return cursor
    }

    private fun queryDownloadsDocument(uri: Uri): Cursor? {
        var cursor: Cursor? = null
        val id = DocumentsContract.getDocumentId(uri)
        try {
            // The document id must parse as a Long. A non-numeric id throws NumberFormatException,
            // and the catch below then treats the id as a file Uri.
            val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), id.toLong())

            val projections = arrayOf(MediaStore.Images.Media.DATA, "lastmod")
            cursor = queryContent(contentUri, id, projections)

            if (cursor != null && cursor.moveToFirst()) {
                imageInfo = ImageInfo().apply { setLocalPath(cursor!!.getString(getColumnIndexOf(cursor!!, projections[0]))) }
                imageInfo?.setDateTaken(Date(cursor.getLong(getColumnIndexOf(cursor, projections[1]))))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Nulled so that getImageInfo has no cursor to close on this path.
            imageInfo = parseFileUri(id)
            cursor = null
        }
        return cursor
    }

    private fun resolveExternalStorageUri(uri: Uri) {
        val documentId = DocumentsContract.getDocumentId(uri)
        val split = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Only the primary volume is handled. "primary:DCIM/a.jpg" maps to the external storage
        // directory plus "/DCIM/a.jpg".
        if ("primary".equals(split[0], ignoreCase = true)) {
            val imgInfo = ImageInfo()
            val path = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            imgInfo.setLocalPath(path)
            imageInfo = imgInfo
        }
    }

    private fun parseFileUri(url: String): ImageInfo? {
        return File(Uri.parse(url).path).takeIf { it.exists() }?.let {
            ImageInfo().apply { setLocalPath(it.absolutePath) }
        }
    }

    private fun queryMediaRecord(uri: Uri): Cursor? {
        val column = "_id"
        try {
            // Returns null in every case and leaves imageInfo unset, so these Uris are resolved by
            // resolveFileUri.
            queryContent(uri, null, arrayOf(column, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.PARENT, column))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun copyStreamToCache(contentUri: Uri): Cursor? {
        val inputStream: InputStream? = context.contentResolver.openInputStream(contentUri)
        val imgInfo = ImageInfo()
        val projections = arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE)
        val cursor = queryContent(contentUri, null, projections)
        // This is the cache file name when the provider returns no row: the first five characters
        // of a random UUID.
        var fileName = UUID.randomUUID().toString().substring(0, 5)
        if (cursor != null && cursor.moveToFirst()) {
            imgInfo.setDateTaken(Date(cursor.getLong(getColumnIndexOf(cursor, projections[1]))))
            imgInfo.setLocalPath(cursor.getString(getColumnIndexOf(cursor, projections[2])))
            val mimeType = cursor.getString(getColumnIndexOf(cursor, projections[3]))
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            fileName = cursor.getString(getColumnIndexOf(cursor, projections[0]))
        }
        // The stream is copied into the cache only when the provider gave no DATA path.
        if (imgInfo.getLocalPath() == null) {
            try {
                val cacheDir = context.cacheDir.canonicalFile
                // Taking File(fileName).name drops any directory part of the display name. The
                // parent check then rejects names such as ".." that would resolve outside the
                // cache directory.
                val cacheFile = File(cacheDir, File(fileName).name).canonicalFile
                if (cacheFile.parentFile != cacheDir) throw IOException("Invalid file name: $fileName")
                FileOutputStream(cacheFile).use { output -> if (inputStream != null) inputStream.copyTo(output) }
                inputStream?.close()
                imgInfo.setLocalPath(cacheFile.absolutePath)
            } catch (ignored: Exception) {
            } finally {
                closeQuietly(inputStream)
            }
        }
        // This is assigned even when the copy failed and the path is still null. getImageInfo then
        // returns that ImageInfo and skips the resolveFileUri fallback.
        imageInfo = imgInfo
        return cursor
    }

    /**
     * Close failures are ignored, so this can run after the stream was already closed.
     */
    private fun closeQuietly(closeable: InputStream?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (ignored: Exception) {
            }

        }
    }
}
