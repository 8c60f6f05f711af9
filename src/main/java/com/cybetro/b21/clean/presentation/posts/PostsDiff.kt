/*
 * Diffs an old and a new list with equals and sends the resulting updates to the given adapter.
 */
package com.cybetro.b21.clean.presentation.posts

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class PostsDiff(
    private val oldList: List<Any>,
    private val newList: List<Any>,
    private val adapter: RecyclerView.Adapter<*>
) : DiffUtil.Callback() {

    /**
     * Both checks use equals, so an edited item counts as removed and reinserted rather than
     * changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun getNewListSize() = newList.size

    override fun getOldListSize() = oldList.size

    fun dispatchUpdates() {
        DiffUtil.calculateDiff(this).dispatchUpdatesTo(adapter)
    }
}
