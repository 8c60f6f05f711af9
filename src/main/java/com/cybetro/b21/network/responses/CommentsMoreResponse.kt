package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The data of a "more" stub: the ids of the comments not sent yet.
 */
data class CommentsMoreResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("parent_id")
    val parentId: String?,
    @SerializedName("depth")
    val depth: Int,
    @SerializedName("count")
    val count: Int,
    @SerializedName("children")
    val children: List<String>
)
