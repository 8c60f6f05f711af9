/*
 * Binds a mixed list of posts and comments for profile tabs. getItemViewType picks a view type
 * from each item's class, and layoutRes maps it to a layout. onBind then casts the item and
 * delegates to the shared bindPostCard or bindComment helpers, using the listeners given at
 * construction.
 */
package com.cybetro.b21.clean.presentation.profile

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.databinding.ViewDataBinding
import com.cybetro.b21.clean.presentation.CommentListener
import com.cybetro.b21.clean.presentation.PostCardListener
import com.cybetro.b21.clean.presentation.post_detail.bindComment
import com.cybetro.b21.clean.presentation.posts.bindPostCard
import com.cybetro.b21.databinding.ItemCommentBinding
import com.cybetro.b21.databinding.ItemPostBinding
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R

class ProfileDataAdapter(
    activity: Activity,
    private val postCardListener: PostCardListener,
    private val commentsListener: CommentListener
    ) : CoreBindAdapter<Any>() {

    /**
     * Parsed once per adapter from the colour string array and passed to every comment bind;
     * Color.parseColor throws on an entry it cannot read.
     */
    private val indicatorColors = activity.resources
        .getStringArray(R.array.comment_indicator_colors).map {
            Color.parseColor(it)
        }

    // Reads the view's size; the values are not kept
    fun measure(view: View) = this.apply {
        view.width
        view.height
    }

    override fun getItemViewType(position: Int)= when (items.getOrNull(position)) {
        is Post -> POST_CARD
        is Comment -> COMMENT
        else -> super.getItemViewType(position)
    }

    override fun layoutRes(viewType: Int) = when(viewType) {
        COMMENT -> R.layout.item_comment
        else -> R.layout.item_post

    }

    override fun onBind(binding: ViewDataBinding, position: Int) {
        if (binding is ItemPostBinding)
            // The cast holds because getItemViewType gave a Post this post layout; comments are
            // bound the same way just below.
            binding.bindPostCard(this, items[position] as Post, postCardListener, true)

        if (binding is ItemCommentBinding)
            binding.bindComment(this, items[position] as Comment, commentsListener, indicatorColors, false)

    }

    private companion object {
        const val COMMENT = 101
        const val POST_CARD = 100
    }

}
