/*
 * Declares a download call that returns a Long, and loading a URL as a Bitmap, which may throw
 * IOException.
 */
package com.cybetro.b21.clean.domain

import android.content.Context
import android.graphics.Bitmap
import java.io.IOException

interface IDownloadUseCase{
    fun download(context: Context, url: String, title: String? = null, folder: String? = null): Long

    @Throws(IOException::class)
    fun loadBitmap(url: String): Bitmap?
}
