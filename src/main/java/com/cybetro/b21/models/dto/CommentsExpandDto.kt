/*
 * Pairs a collapse key with comments held in an Int-keyed SparseArray.
 */
package com.cybetro.b21.models.dto

import android.util.SparseArray

import com.cybetro.b21.models.reddit.IComment

data class CommentsExpandDto(
    val collapseKey : String,
    val data: SparseArray<IComment> = SparseArray()
)
