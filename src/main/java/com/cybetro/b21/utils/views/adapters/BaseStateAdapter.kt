/*
 * Rows live in items. set replaces them and notifies the list, while clear empties them without
 * notifying.
 */
package com.cybetro.b21.utils.views.adapters

import android.widget.BaseAdapter

/**
 * A list adapter for list popups: the rows come from getView of the subclass.
 */
abstract class BaseStateAdapter<T> : BaseAdapter() {
    val items: MutableList<T> = mutableListOf()

    fun set(list: List<T>) = apply {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() = apply { items.clear() }

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    /**
     * Ids are positions, so they are not stable across changes.
     */
    override fun getItemId(position: Int) = position.toLong()
}
