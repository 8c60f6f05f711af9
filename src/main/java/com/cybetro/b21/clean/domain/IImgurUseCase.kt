package com.cybetro.b21.clean.domain

import java.io.File

interface IImgurUseCase {
    /**
     * Every argument has a default, so callers pass only the ones they need.
     */
    fun uploadImage(
        title: String = "",
        image: File? = null,
        thumbnail: File? = null,
        albumDeleteHash: String? = null,
        anonymous: Boolean = false
    ): String
}
