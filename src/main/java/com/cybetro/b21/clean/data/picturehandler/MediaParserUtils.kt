/*
 * Turns a picked uri into a file path string; any scheme other than file or content gives null.
 */
package com.cybetro.b21.clean.data.picturehandler

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object MediaParserUtils {
    /**
     * The file behind a uri: a file uri's own path, or the data column a content provider keeps for it.
     */
    fun getPath(context: Context, uri: Uri): String? = when (uri.scheme) {
        "file" -> uri.path
        "content" -> runCatching {
            // runCatching turns any exception from the query or the read into null, and an empty
            // cursor also gives null; use closes the cursor on every path.
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        }.getOrNull()
        else -> null
    }
}
