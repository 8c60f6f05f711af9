/*
 * Binds a post to a list card. Both public functions first call updateHolder, which fills the
 * header, score, comment count and self text, sets the vote icons and wires clicks to the
 * PostCardListener. Each function then fills its own media area. bindPostCard loads the first
 * image or GIF preview with Glide, while bindMediaPostCard shows an NSFW overlay and picks either
 * a video preview or a picture preview. A vote click fades both vote buttons out, and the next
 * call to updateHolder fades them back in, so vote icons always reflect the Post passed at bind
 * time.
 */
package com.cybetro.b21.clean.presentation.posts

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.card.MaterialCardView
import com.cybetro.b21.GlideApp
import com.cybetro.b21.R
import com.cybetro.b21.clean.domain.media.MediaType
import com.cybetro.b21.clean.presentation.PostCardListener
import com.cybetro.b21.databinding.ItemPostBinding
import com.cybetro.b21.databinding.ItemPostCardBinding
import com.cybetro.b21.ext.dpToPx
import com.cybetro.b21.ext.fade
import com.cybetro.b21.ext.formatCount
import com.cybetro.b21.ext.screenHeightPx
import com.cybetro.b21.ext.relativeTime
import com.cybetro.b21.ext.visible
import com.cybetro.b21.models.dto.PlayerInfo
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.reddit.PostPreview
import com.cybetro.b21.models.reddit.matchesAnyType
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.RedditText
import com.cybetro.b21.utils.reddit.ui.RedditUiHelper
import jp.wasabeef.glide.transformations.BlurTransformation
import java.util.HashMap
import java.util.WeakHashMap

/** img */
fun ItemPostBinding.bindPostCard(
    caller: Any,
    post: Post,
    postCardListener: PostCardListener,
    isFullContent: Boolean
): View {
    updateHolder(caller, root, post, postCardListener)

    val imageView = root.findViewById<ImageView>(R.id.imageView)
    // Takes the first preview typed IMAGE or GIF; with none, preview is null, the view is hidden,
    // and the Glide request below still runs with a null url.
    val preview: PostPreview? = post.previews?.find { it.matchesAnyType(MediaType.IMAGE, MediaType.GIF) }

    imageView.visible(preview != null)

    val builder = GlideApp.with(imageView)
        .load(preview?.url)

    // Blur is added only when the post is NSFW and the global blur setting is on; both branches
    // crop to the view and round the corners by 8 dp.
    if (post.over18 && Settings.isBlurNsfw)
        builder.transform(
            CenterCrop(),
            RoundedCorners(root.context.dpToPx(8)),
            BlurTransformation(4, 4)
        )
    else
        builder.transform(CenterCrop(), RoundedCorners(root.context.dpToPx(8)))

    builder
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(imageView)


    return root
}

/** video */
@SuppressLint("SetTextI18n")
fun ItemPostCardBinding.bindMediaPostCard(
    caller: Any,
    post: Post,
    isFullContent: Boolean,
    postCardListener: PostCardListener,
    parentWidth: Int,
    isBlurNsfw: Boolean,
    isActive: Boolean,
    players: WeakHashMap<String, SimpleExoPlayer>,
    adapterPosition: Int,
    videoSource: DashMediaSource.Factory,
    playersInfo: HashMap<String, PlayerInfo>
): View {
    updateHolder(caller, root, post, postCardListener)

    val nsfwView = root.findViewById<LinearLayout>(R.id.nsfwView)
    val imageVideoControlView = root.findViewById<ImageView>(R.id.imageVideoControlView)
    val playerView = root.findViewById<PlayerView>(R.id.playerView)
    val imageView = root.findViewById<ImageView>(R.id.imageView)

    // The warning appears only when there is a preview to hide, so an NSFW post with null or empty
    // previews shows no overlay.
    val showNsfwWarning = post.over18 && isBlurNsfw && !post.previews.isNullOrEmpty()
    nsfwView.visible(showNsfwWarning)

    imageVideoControlView.visible(false)
    // Tapping the overlay text hides the overlay and reports the post through onPostChanged.
    root.findViewById<TextView>(R.id.nsfwTextView).setOnClickListener { onNsfwOverlayClick(root, post, it, postCardListener) }


    // Height budget for previews is three fifths of the screen height, e.g. a 2400 px screen gives
    // 1440 px.
    val constParentHeight = (root.context.screenHeightPx() * 3) / 5

    val viewsToDisable = listOf(playerView, imageView)
    // Both media views start hidden on every bind so a recycled card does not keep the previous
    // post's media visible before a preview helper runs.
    viewsToDisable.forEach { it.visible(false) }

    // Video is used only when all five hold: list playback on, card active, full-content list on,
    // the post not blurred as NSFW, and some preview typed REDDIT_VIDEO; `== true` makes null
    // previews fall to the picture branch.
    if (Settings.isPlayVideoList
        && isActive
        && Settings.isListFullContent
        && !(isBlurNsfw && post.over18)
        && post.previews?.any { it.matchesAnyType(MediaType.REDDIT_VIDEO) } == true
    ) {
        // The shared player map, player info map and source factory are handed through unchanged,
        // keyed alongside adapterPosition.
        RedditUiHelper.videoPreview(
            playerView,
            imageVideoControlView,
            post,
            isFullContent,
            parentWidth,
            constParentHeight,
            isActive,
            players,
            adapterPosition,
            videoSource,
            playersInfo
        )
    } else {
        RedditUiHelper.picturePreview(imageView, post, isFullContent, parentWidth, constParentHeight, isBlurNsfw)
    }
    return root
}

private fun fadeViews(isOn: Boolean, vararg views: View) {
    views.forEach { it.fade(isOn) }
}

/**
 * Shared part of both card binds; it reads Settings and the post on each call and only sets views
 * and listeners, then returns the same root.
 */
private fun updateHolder(
    caller: Any,
    root: View,
    post: Post,
    postCardListener: PostCardListener
): View {
    val r = root.context.resources!!
    // commentCount both picks the plural form and fills its placeholder.
    val commentsTitle = r.getQuantityString(
        com.cybetro.reddit.enhanced.R.plurals.comments,
        post.commentCount,
        post.commentCount
    )

    val cardView = root.findViewById<MaterialCardView>(R.id.cardView)
    val tvScore = root.findViewById<TextView>(R.id.tvScore)
    val selfTextView = root.findViewById<TextView>(R.id.selfTextView)
    val buttonDownVote = root.findViewById<ImageButton>(R.id.buttonDownVote)
    val buttonUpVote = root.findViewById<ImageButton>(R.id.buttonUpVote)

    // Visited posts are dimmed to half opacity only while the highlight setting is on; otherwise
    // alpha is reset to 1 for recycled cards.
    cardView.alpha = if (Settings.isHighlightReadPosts && post.isVisited) 0.5f else 1f
    cardView.requestDisallowInterceptTouchEvent(true)
    root.findViewById<TextView>(R.id.tvCommentCount).text = commentsTitle
    root.findViewById<TextView>(R.id.tvTime).text = post.createdAt.relativeTime()
    tvScore.text = post.score.formatCount()

    selfTextView.visible(!post.selftext.isNullOrEmpty())

    // Fades both vote buttons in on each bind, undoing the fade-out applied by a vote click.
    fadeViews(true, buttonDownVote, buttonUpVote)

    // render the post text into selfTextView
    RedditText(caller, post.selftext ?: "", textView = selfTextView, isExpanded = false).render()

    // Icons follow the vote state stored on the post, so they change only after the post is
    // updated and rebound.
    buttonUpVote.setImageResource(
        if (post.isUpvoted()) com.cybetro.reddit.enhanced.R.drawable.ic_card_upvote_active
        else com.cybetro.reddit.enhanced.R.drawable.ic_card_upvote
    )
    buttonDownVote.setImageResource(
        if (post.isDownvoted()) com.cybetro.reddit.enhanced.R.drawable.ic_card_downvote_active
        else com.cybetro.reddit.enhanced.R.drawable.ic_card_downvote
    )

    RedditUiHelper.bindTitle(caller, root.findViewById<TextView>(R.id.titleView), post)
    RedditUiHelper.bindSubtitle(root.findViewById<TextView>(R.id.subtitleView), post, postCardListener, true, true)

    cardView.setOnClickListener { onCardClick(post, it, postCardListener) }
    selfTextView.setOnClickListener { onSelfTextClick(post, it, postCardListener) }

    buttonUpVote.setOnClickListener { onUpVoteClick(root, post, it, postCardListener) }
    buttonDownVote.setOnClickListener { onDownVoteClick(root, post, it, postCardListener) }

    // Tapping the score goes through onCommentsClick, which passes true to onMediaClick, while
    // card and self-text taps pass false.
    tvScore.setOnClickListener { onCommentsClick(post, it, postCardListener) }

    return root
}

private fun onNsfwOverlayClick(
    itemRootView: View,
    post: Post,
    clicked: View,
    postCardListener: PostCardListener
) {
    itemRootView.findViewById<LinearLayout>(R.id.nsfwView).visible(false)
    postCardListener.onPostChanged(post)
}

private fun onUpVoteClick(
    itemRootView: View,
    post: Post,
    clicked: View,
    postCardListener: PostCardListener
) {
    // Both vote buttons fade out before the vote is reported, and they stay faded until
    // updateHolder runs again for this card.
    fadeViews(
        false,
        itemRootView.findViewById<ImageButton>(R.id.buttonDownVote),
        itemRootView.findViewById<ImageButton>(R.id.buttonUpVote)
    )
    postCardListener.onVote(post, true)
}

private fun onDownVoteClick(
    itemRootView: View,
    post: Post,
    clicked: View,
    postCardListener: PostCardListener
) {
    fadeViews(
        false,
        itemRootView.findViewById<ImageButton>(R.id.buttonDownVote),
        itemRootView.findViewById<ImageButton>(R.id.buttonUpVote)
    )
    postCardListener.onVote(post, false)
}

private fun onCommentsClick(post: Post, clicked: View, postCardListener: PostCardListener) {
    postCardListener.onMediaClick(post, true)
}

private fun onCardClick(post: Post, clicked: View, postCardListener: PostCardListener) {
    postCardListener.onMediaClick(post, false)
}

private fun onSelfTextClick(post: Post, clicked: View, postCardListener: PostCardListener) {
    postCardListener.onMediaClick(post, false)
}
