/*
 * Maps one message's text, ids, author and flags, and derives a Date from its created_utc
 * timestamp.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only numComments and context are nullable; every other field is declared non-null.
 */
data class Message(
    @SerializedName("subject")
    val subject: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("parent_id")
    val parentId: String,
    @SerializedName("author")
    val author: String,
    @SerializedName("num_comments")
    val numComments: Int?,
    @SerializedName("new")
    val isNew: Boolean,
    @SerializedName("type")
    val type: String,
    @SerializedName("body")
    val body: String,
    @SerializedName("body_html")
    val bodyHtml: String,
    @SerializedName("link_title")
    val linkTitle: String,
    @SerializedName("was_commented")
    val wasCommented: Boolean,
    @SerializedName("created_utc")
    val createdAtUtc: Double,
    @SerializedName("context")
    val context: String?
) {
    /**
     * Treats createdAtUtc as seconds: toLong drops the fraction before scaling to milliseconds, so
     * 1500000000.7 becomes Date(1500000000000). A new Date is built on every access.
     */
    val createdDate: Date get() = Date(createdAtUtc.toLong() * 1000L)
}
