/*
 * Describes one preview variant of a post. It decodes its url on every write and keeps a cache key
 * string built from the url, the size and the type name.
 */
package com.cybetro.b21.models.reddit

import android.os.Build
import android.text.Html
import androidx.core.text.HtmlCompat
import com.cybetro.b21.clean.domain.media.MediaType
import java.io.Serializable

class PostPreview(
    uid: String = "",
    url: String = "",
    var width: Int? = null,
    var height: Int? = null,
    type: MediaType = MediaType.WEB
) : Serializable {
    /**
     * Every assignment stores HTML-decoded text, e.g. "&amp;" becomes "&".
     */
    var url = url
        set(value) {
            // API 24 and above use the framework parser in legacy mode; older versions go through
            // HtmlCompat.
            field =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
            }
        }

    /**
     * Stored as the enum's name String; mediaType converts it back through MediaType.fromName.
     */
    val type = type.name

    var key: String = ""

    /**
     * Must come after type and key are declared, since computeKey reads type and the key
     * initializer would otherwise overwrite the result.
     */
    init {
        // Runs the raw url through the setter to decode HTML entities.
        this.url = url
        computeKey()
    }

    /**
     * key is not refreshed on its own, so call this again after changing url, width or height.
     * Returns this for chaining.
     */
    fun computeKey(): PostPreview {
        key = "$url|$width|$height|$type"
        return this
    }

    /**
     * A missing width or height counts as 0, so for example 640 by null gives an area of 0.
     */
    val area: Int
        get() = (width ?: 0)*(height ?: 0)

    val mediaType: MediaType
        get() = MediaType.fromName(type.toString())

    override fun toString(): String {
        return "Preview(type=$mediaType)"
    }
}

/**
 * A null preview yields a null mediaType, which no given type matches, so the result is false.
 */
fun PostPreview?.matchesAnyType(vararg types: MediaType) =
    types.contains(this?.mediaType)
