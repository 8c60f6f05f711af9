/*
 * Subclasses supply layouts and binding through layoutRes and onBind, while the adapter owns items
 * and the paging flags hasMore and loading. A load-more request fires when the last row is bound.
 * It stays blocked until setHasMore, setItems, insert or stopLoading clears loading. The player
 * hooks only return the adapter.
 */
package com.cybetro.b21.utils.views.adapters

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of items shown through data bindings, with an optional row for an empty list and a callback when the
 * last row is reached while more can be loaded. layoutRes is asked by position, or by view type when the adapter
 * has its own view types.
 */
abstract class CoreBindAdapter<T> : RecyclerView.Adapter<CoreHolder>() {
    val items: MutableList<T> = mutableListOf()

    private var hasMore = false
    private var loading = false
    private var onLoadMore: (() -> Unit)? = null

    open fun layoutRes(position: Int) = 0

    open fun onBind(binding: ViewDataBinding, position: Int) {}

    open fun emptyLayoutRes(): Int = 0
    open fun hasEmptyView() = false

    /**
     * The empty row needs no items, a subclass that opts in with hasEmptyView, and a layout other
     * than 0.
     */
    private val showsEmpty get() = items.isEmpty() && hasEmptyView() && emptyLayoutRes() != 0

    override fun getItemCount() = if (showsEmpty) 1 else items.size

    /**
     * View types are layout ids unless a subclass overrides this to return its own type numbers.
     */
    override fun getItemViewType(position: Int) = if (showsEmpty) emptyLayoutRes() else layoutRes(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoreHolder {
        // A view type that names a layout resource is inflated directly. Any other number, such as
        // a subclass's type 1 or 2, makes getResourceTypeName throw and is mapped through
        // layoutRes(viewType).
        val isLayout = try {
            parent.resources.getResourceTypeName(viewType) == "layout"
        } catch (e: Resources.NotFoundException) {
            false
        }
        val layout = if (isLayout) viewType else layoutRes(viewType)
        return CoreHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))
    }

    override fun onBindViewHolder(holder: CoreHolder, position: Int) {
        onBind(holder.binding, position)
        // onBind also runs for the empty row at position 0, but onItemBound runs only for real
        // items.
        if (!showsEmpty) onItemBound(position)
        // With 20 items, binding position 19 requests more, and loading blocks repeat requests
        // from later binds. The empty row at position 0 also passes this check, since items.size -
        // 1 is -1.
        if (hasMore && !loading && position >= items.size - 1) onLoadMore?.let { loadMore ->
            loading = true
            // Posted so onLoadMore runs after the current bind rather than while RecyclerView is
            // laying out rows.
            holder.itemView.post(loadMore)
        }
    }

    open fun onItemBound(position: Int) {}

    open fun onClear() {}

    fun onLoadMore(action: () -> Unit) = apply { onLoadMore = action }

    /**
     * Any new page state clears loading, so the next last-row bind may ask again.
     */
    fun setHasMore(value: Boolean) {
        hasMore = value
        loading = false
    }

    fun showLoading() {
        loading = true
    }

    fun stopLoading() {
        loading = false
    }

    /**
     * Leaves hasMore and loading as they were.
     */
    open fun reset(): CoreBindAdapter<T> = apply {
        items.clear()
        onClear()
        notifyDataSetChanged()
    }

    open fun setItems(items: List<T>, hasMore: Boolean = false) {
        this.items.clear()
        this.items.addAll(items)
        setHasMore(hasMore)
        notifyDataSetChanged()
    }

    /**
     * An empty page sets hasMore to false and ends paging; a non-empty one allows another request.
     */
    fun updateItems(list: List<T>, replace: Boolean) = if (replace) setItems(list, list.isNotEmpty()) else insert(list, list.isNotEmpty())

    fun insert(list: List<T>, hasMore: Boolean = false) {
        val start = items.size
        items.addAll(list)
        setHasMore(hasMore)
        // Example: appending 25 rows to 25 notifies a range starting at 25 for 25 rows. Into an
        // empty list a full refresh runs instead, which also drops the empty row.
        if (start == 0) notifyDataSetChanged() else notifyItemRangeInserted(start, list.size)
    }

    fun add(list: Array<out T>) = insert(list.toList())

    /**
     * Adds without notifying or touching the paging flags; the caller must refresh the list.
     */
    fun addItems(vararg list: T) = items.addAll(list)

    fun setData(vararg list: T) = setItems(list.toList())

    fun remove(item: T) {
        // indexOf uses equals, so only the first equal item is removed.
        val position = items.indexOf(item)
        if (position < 0) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /** Replaces the equal item with this one and rebinds its row. */
    fun updateItem(item: T, animate: Boolean = true) {
        val position = items.indexOf(item)
        if (position < 0) return
        items[position] = item
        // A payload lets the default item animator reuse the same holder instead of cross-fading
        // it; onBind still rebinds the whole row.
        if (animate) notifyItemChanged(position) else notifyItemChanged(position, item)
    }

    /**
     * -1 means no current row.
     */
    open fun currentPosition() = -1

    open fun releasePlayers() = this
    open fun pauseAllPlayers() = this
    open fun resumePlayers() = this
}
