/*
 * Declares building an ImageInfo from an optional capture Request and parsing a result Intent into
 * ImageInfo items.
 */
package com.cybetro.b21.clean.domain

import android.content.Intent
import com.cybetro.b21.clean.data.picturehandler.ImageInfo

interface ITakePictureUseCase{
    fun buildImageInfo(request: IPictureHandlerUseCase.Request?): ImageInfo
    fun parseResult(intent: Intent?): List<ImageInfo>
}
