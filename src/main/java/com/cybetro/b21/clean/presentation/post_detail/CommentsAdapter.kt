/*
 * Shows a post's comment thread as a list that mixes full comments, load-more placeholders and
 * collapsed groups. getItemViewType picks a code for each item, layoutRes turns that code into a
 * layout, and onBind passes the binding to the matching bind extension along with the shared
 * listener and indicator colors. The edit methods change items in place and send matching item
 * notifications. listener is lateinit, so it must be set before the first bind.
 */
package com.cybetro.b21.clean.presentation.post_detail

import android.content.Context
import android.graphics.Color
import androidx.databinding.ViewDataBinding
import com.cybetro.b21.clean.presentation.CommentListener
import com.cybetro.b21.databinding.ItemCommentBinding
import com.cybetro.b21.databinding.ItemCommentCollapsedBinding
import com.cybetro.b21.databinding.ItemCommentMoreBinding
import com.cybetro.b21.models.dto.CommentCollapsedDto
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.CommentMore
import com.cybetro.b21.models.reddit.IComment
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R

class CommentsAdapter(
    private val context: Context
) : CoreBindAdapter<IComment>() {
    lateinit var listener: CommentListener
    private var emptyStateEnabled: Boolean = true
    override fun emptyLayoutRes(): Int = R.layout.item_no_comments
    /**
     * Parsed once when the adapter is built; a malformed entry in the color array makes
     * Color.parseColor throw during construction.
     */
    private var indicatorColors: List<Int> = context.resources.getStringArray(R.array.comment_indicator_colors)
        .map { color -> Color.parseColor(color) }


    override fun hasEmptyView(): Boolean = emptyStateEnabled

    /**
     * Only the cast that matches the inflated binding runs. The item cast relies on
     * getItemViewType having given this position the same type.
     */
    override fun onBind(binding: ViewDataBinding, position: Int) {
        (binding as? ItemCommentBinding)?.bindComment(context, items[position] as Comment, listener, indicatorColors)
        (binding as? ItemCommentMoreBinding)?.bindMore(items[position] as CommentMore, listener, indicatorColors)
        (binding as? ItemCommentCollapsedBinding)?.bindCollapsed(items[position] as CommentCollapsedDto, listener)
    }

    /**
     * Codes 200–202 must stay in step with getLayoutForViewType. Any other item, or an exception
     * while reading items, falls back to the base class's type.
     */
    override fun getItemViewType(position: Int): Int {
        return try {
            when (items[position]) {
                is Comment -> 200
                is CommentMore -> 201
                is CommentCollapsedDto -> 202
                else -> super.getItemViewType(position)
            }
        } catch (e: Exception) {
            super.getItemViewType(position)
        }
    }

    override fun layoutRes(viewType: Int): Int {
        return when (viewType) {
            200 -> R.layout.item_comment
            202 -> R.layout.item_comment_collapsed
            else -> R.layout.item_comment_more
        }
    }

    fun insertCollapsed(comment: CommentCollapsedDto?) {
        comment ?: return
        comment.collapsed.forEach { remove(it) }
        // count is used as the insertion index. When it is null, the grouped comments have already
        // been removed but nothing is inserted.
        val position = comment.count?.toInt() ?: return
        items.add(position, comment)
        notifyItemInserted(position)
    }

    fun expandCollapsed(collapse: CommentCollapsedDto) {
        // The index is read before removal, so the hidden comments return to where the group
        // stood: a group at 3 holding two comments puts them back at 3 and 4.
        val position = items.indexOfFirst { it == collapse }
        if (position < 0) return

        remove(collapse)

        collapse.collapsed.forEachIndexed { index, comment ->
            items.add(position + index, comment)
            notifyItemInserted(position + index)
        }
    }

    fun replaceMore(id: String?, comments: List<IComment>) {
        val position = items.indexOfFirst { it is CommentMore && it.parentId == id }
        if (position < 0) return

        items.removeAt(position)
        notifyItemRemoved(position)
        // A placeholder at 5 replaced by three comments leaves them at 5 to 7.
        items.addAll(position, comments)
        notifyItemRangeInserted(position, comments.size)
    }

    fun addReply(comment: Comment): Int {
        // A reply goes right after its parent, so a parent at 2 gives 3. With no parent in the
        // list the reply goes to the top. The returned index is where it landed.
        val index = items
            .indexOfFirst { (it as? Comment)?.name == comment.parentId }
            .takeIf { it >= 0 }
            ?.let { it + 1 }
            ?: 0

        // An empty list goes through setData instead of an insert notification; index is 0 on this
        // path.
        if (items.isEmpty()) setData(comment)
        else {
            items.add(index, comment)
            notifyItemInserted(index)
        }

        return index
    }

}
