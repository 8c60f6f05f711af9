package com.cybetro.b21.clean.data.picturehandler

import android.webkit.MimeTypeMap
import java.io.Serializable
import java.util.Date

/**
 * Serializable, so every field must stay serializable; Date, String and Int all are.
 */
class ImageInfo(
    private var dateTaken: Date? = null,
    localPath: String? = null,
    orientation: Int = 0
) : Serializable {
    var orientation: Int = 0
    private var localPath: String? = null

    /**
     * Copies the constructor arguments into the properties declared above; orientation defaults to
     * 0 if not given.
     */
    init {
        this.localPath = localPath
        this.orientation = orientation
    }

    /**
     * Decided by the path's extension alone, not by the file's content.
     */
    val isImage: Boolean
        get() = hasExtension("jpg", "png", "jpeg")

    fun hasExtension(vararg exts: String): Boolean {
        // The extension is lower-cased so "PHOTO.JPG" matches "jpg"; a path with no extension
        // yields an empty string and matches nothing.
        return exts.toList().contains(MimeTypeMap.getFileExtensionFromUrl(localPath).toLowerCase())
    }

    /**
     * @return the file path of the image
     */
    fun getLocalPath(): String? = localPath

    /**
     * Sets the file path of the image.
     *
     * @param filePath the file path.
     */
    fun setLocalPath(filePath: String?) {
        this.localPath = filePath
    }

    /**
     * Sets the original date of the taken picture.
     *
     * @param date the date the picture was taken
     */
    fun setDateTaken(date: Date?) {
        this.dateTaken = date
    }

    /**
     * Produces a String with the properties values of the entity.
     */
    override fun toString(): String {
        return "ImageInfo{" +
            ", dateTaken=" + this.dateTaken +
            ", localPath='" + this.localPath + '\'' +
            ", orientation=" + this.orientation +
            '}'
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageInfo) return false
        // All three fields take part, matching hashCode below.
        return (dateTaken == other.dateTaken) &&
            (localPath == other.localPath) &&
            (orientation == other.orientation)
    }

    override fun hashCode(): Int {
        var result = dateTaken?.hashCode() ?: 0
        result = 31 * result + (localPath?.hashCode() ?: 0)
        // Example: null date, null path, orientation 90 gives 31 * (31 * 0 + 0) + 90 = 90.
        result = 31 * result + orientation
        return result
    }
}
