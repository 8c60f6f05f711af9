/*
 * Fills the three comment row layouts from their data and wires every tap to the shared comment
 * listener. Each bind resets state a recycled row can carry over, such as click handlers, vote
 * icons, the load-more switcher and indicator strips. Full comments and placeholders show depth as
 * one colored strip per level, while collapsed groups show it as a divider that widens with depth.
 */
package com.cybetro.b21.clean.presentation.post_detail

import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import com.cybetro.b21.clean.presentation.CommentListener
import com.cybetro.b21.databinding.IncCommentIndicatorBinding
import com.cybetro.b21.databinding.ItemCommentBinding
import com.cybetro.b21.databinding.ItemCommentCollapsedBinding
import com.cybetro.b21.databinding.ItemCommentMoreBinding
import com.cybetro.b21.ext.dpToPx
import com.cybetro.b21.ext.visible
import com.cybetro.b21.models.dto.CommentCollapsedDto
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.CommentMore
import com.cybetro.b21.utils.RedditText
import com.cybetro.b21.utils.reddit.ui.RedditUiHelper
import com.cybetro.b21.utils.views.YSpan
import com.cybetro.reddit.enhanced.R

fun ItemCommentBinding.bindComment(caller: Any, comment: Comment, listener: CommentListener, indicatorColors: List<Int>, expand: Boolean = true): ItemCommentBinding {
    with(comment) {
        RedditUiHelper.bindTitle(titleView, comment, listener)

        RedditText(caller, bodyHtml, textView = textView).withSubreddit(subreddit).render()


        // expand defaults to true; passing false hides the reply button.
        buttonReply.visible(expand)

        buttonUpVote.visible(true, true)
        buttonDownVote.visible(true, true)

        if (isUpvoted()) buttonUpVote.setImageResource(R.drawable.ic_card_upvote_active)
        else buttonUpVote.setImageResource(R.drawable.ic_card_upvote)

        if (isDownvoted()) buttonDownVote.setImageResource(R.drawable.ic_card_downvote_active)
        else buttonDownVote.setImageResource(R.drawable.ic_card_downvote)

        // Listeners are set again on every bind, so a recycled row always reports the comment it
        // now shows.
        buttonUpVote.setOnClickListener {
            buttonUpVote.visible(false, true)
            listener.onVote(comment, true)
        }

        buttonDownVote.setOnClickListener {
            buttonDownVote.visible(false, true)
            listener.onVote(comment, null, true)
        }

        buttonReply.setOnClickListener {
            listener.onReply(comment)
        }

        ivMenu.setOnClickListener {
            listener.onMenu(comment)
        }

        indicatorsContainer.bindIndicators(depth, comment.parentId, indicatorColors, listener)
    }
    return this
}

fun ItemCommentMoreBinding.bindMore(more: CommentMore, listener: CommentListener, indicatorColors: List<Int>): ItemCommentMoreBinding {
    indicatorsContainer.bindIndicators(more.depth, more.parentId, indicatorColors, listener)
    val label = root.context.resources!!.getQuantityString(R.plurals.load_more, more.children.size, more.children.size)

    // A recycled row may still show child 1 from an earlier click, so the switcher is reset to its
    // first child.
    vsMore.displayedChild = 0

    with(tvMore) {
        setOnClickListener {
            // The handler clears itself, so the load request fires once per bind, and child 1
            // stays shown until the row is bound again.
            setOnClickListener(null)
            vsMore.displayedChild = 1
            listener.onLoadMore(more)
        }

        text = YSpan(root.context).append(label).span(UnderlineSpan()).build()
    }

    indicatorsContainer.bindIndicators(more.depth, more.parentId, indicatorColors, listener)

    return this
}

fun ItemCommentCollapsedBinding.bindCollapsed(collapse: CommentCollapsedDto, listener: CommentListener): ItemCommentCollapsedBinding {
    // The width is 8 dp times depth plus one, so depth 2 gives 24 dp. A top-level group hides the
    // divider.
    divider.layoutParams.width = root.context.dpToPx(8) * (collapse.comment.depth + 1)
    divider.visible(collapse.comment.depth > 0)
    val label = root.context.resources!!.getQuantityString(R.plurals.collapse_comments, collapse.collapsed.size, collapse.collapsed.size)
    tvMore.setOnClickListener {
        listener.onExpand(collapse)
    }
    tvMore.text = YSpan(root.context).append(label).span(UnderlineSpan()).build()
    return this
}

private fun ViewGroup.bindIndicators(count: Int, parentId: String?, indicatorColors: List<Int>, listener: CommentListener) {
    val inflater = LayoutInflater.from(context)
    // Old strips are removed first because a recycled row keeps the indicators of its previous
    // item.
    removeAllViews()
    (0 until count).forEach { index ->
        val indicatorBinding = IncCommentIndicatorBinding.inflate(inflater, this, true)
        // Levels past the end of the color list reuse its last color: with three colors, depth 5
        // paints indexes 3 and 4 like index 2. With an empty list and a count above zero, last()
        // throws.
        indicatorBinding.ivIndicator.setBackgroundColor(indicatorColors.getOrNull(index)
            ?: indicatorColors.last())
        // index is captured for each strip, so a tap reports which depth level was pressed along
        // with the parent id.
        indicatorBinding.root.setOnClickListener { listener.onIndicatorClick(parentId, index) }
    }
}
