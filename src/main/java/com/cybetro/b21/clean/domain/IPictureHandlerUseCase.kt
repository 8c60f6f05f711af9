/*
 * Declares starting photo capture or gallery picking for a host, then turning the returned request
 * code and Intent into ImageInfo items plus the extras map. Request carries a file with an
 * optional scale and maximum size.
 */
package com.cybetro.b21.clean.domain

import android.content.Intent
import com.cybetro.b21.clean.data.picturehandler.ImageInfo
import java.io.File

interface IPictureHandlerUseCase{
    fun takePicture(host: Any, extras: HashMap<String, String>? = null, scale: Float? = null, maxSize: Int? = null)
    fun pickGallery(host: Any, type: String = "", extras: HashMap<String, String>? = null, multiple: Boolean = false, onlyIntent: ((Intent) -> Unit)? = null)
    fun handleResult(requestCode: Int, intent: Intent?): Results?

    data class Results(
        val list: List<ImageInfo>,
        val data: HashMap<String, String>?
    )
    data class Request(
        val file: File,
        val scale: Float?,
        val maxSize: Int?)
}
