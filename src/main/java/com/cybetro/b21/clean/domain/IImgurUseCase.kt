/*
 * Declares uploading an image or video file, with an optional album and anonymity, and returning a
 * String.
 */
package com.cybetro.b21.clean.domain

import java.io.File

interface IImgurUseCase {
    fun uploadImage(
        title: String = "",
        imageFile: File? = null,
        videoFile: File? = null,
        albumId: String? = null,
        isAnonymous: Boolean = false
    ): String
}
