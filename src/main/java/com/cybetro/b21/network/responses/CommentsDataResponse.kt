/*
 * Wraps one listing child whose data stays untyped until its kind is checked.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * One child of a comment listing: a comment (t1) or a stub for more comments (more), data read later by kind.
 */
data class CommentsDataResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("data")
    val data: Any?
) {
    /**
     * Any other kind, or none at all, makes both flags false.
     */
    val isComment: Boolean get() = kind == "t1"
    val isMore: Boolean get() = kind == "more"
}
