/*
 * Holds one media item's URL, type and optional preview string, serializable.
 */
package com.cybetro.b21.clean.domain.media

import java.io.Serializable

data class  PostMediaInfo(
    var url: String? = null,
    var type: MediaType = MediaType.NONE,
    val preview: String? = null
) : Serializable
