/*
 * Uploads one image or video file through ApiImgur as a multipart request and returns the link
 * from the response.
 */
package com.cybetro.b21.clean.data

import com.cybetro.b21.ImgurUploadException
import com.cybetro.b21.clean.domain.IImgurUseCase
import com.cybetro.b21.network.apis.ApiImgur
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class ImgurInteractor(private val api: ApiImgur) : IImgurUseCase {

    override fun uploadImage(title: String, imageFile: File?, videoFile: File?, albumId: String?, isAnonymous: Boolean): String {
        // An image wins when both files are given; with neither, a plain Exception is thrown.
        val (type, mimetype, file) = when {
            imageFile != null -> Triple("image", "image/*", imageFile)
            videoFile != null -> Triple("video", "video/*", videoFile)
            else -> throw Exception()
        }

        val filename = file.name
        val requestBody = RequestBody.create(MediaType.parse(mimetype), file)
        val part = MultipartBody.Part.createFormData(type, filename, requestBody)

        // The album part is sent only when albumId is non-null; the call runs synchronously, and a
        // failed HTTP response yields a null body.
        val response = api.upload(
            album = albumId?.let { RequestBody.create(null, it) },
            title = RequestBody.create(null, title),
            part = part
        ).execute().body()
        // A null body or a false success flag both end in ImgurUploadException, as does a missing
        // link below.
        if (response?.success != true) throw ImgurUploadException()

        return response.data?.link ?: throw ImgurUploadException()
    }
}
