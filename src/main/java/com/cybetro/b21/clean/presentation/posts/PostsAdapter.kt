/*
 * Feeds a RecyclerView with a mixed list of posts, a subreddit or user header, ad placeholders and
 * an empty-state row. getItemViewType and layoutRes pick a layout for each item, and onBind fills
 * it. Video cards get the shared players and playerInfos maps through bindMediaPostCard.
 * pauseAllPlayers, onViewRecycled and releasePlayers save playback state or release players by
 * post id. New lists go through setItems, which diffs old against new with PostsDiff before the
 * base adapter stores them.
 */
package com.cybetro.b21.clean.presentation.posts

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.cybetro.b21.GlideApp
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.clean.presentation.PostCardListener
import com.cybetro.b21.clean.presentation.sidebar.SidebarListener
import com.cybetro.b21.clean.presentation.sidebar.holders.bindAbout
import com.cybetro.b21.clean.repository.FailMedia
import com.cybetro.b21.databinding.ItemNoPostsBinding
import com.cybetro.b21.databinding.ItemPostBinding
import com.cybetro.b21.databinding.ItemPostCardAdsBinding
import com.cybetro.b21.databinding.ItemPostCardBinding
import com.cybetro.b21.databinding.ItemUserAboutBinding
import com.cybetro.b21.databinding.SidebarAboutBinding
import com.cybetro.b21.ext.visible
import com.cybetro.b21.models.dto.PlayerInfo
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.models.reddit.User
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.b21.utils.views.adapters.CoreHolder
import com.cybetro.reddit.enhanced.R
import java.util.WeakHashMap

class PostsAdapter(
    private val activity: FragmentActivity,
    private val postCardListener: PostCardListener,
    private val sidebarListener: SidebarListener,
    private val isChildMode: Boolean,
    private var viewType: ListViewType = if (Settings.isListViewCard) ListViewType.CARD else ListViewType.LIST,
    private val sessionUseCase: ISessionUseCase
) : CoreBindAdapter<Any>() {
    /**
     * Stays 0 until setViewSize is called and is passed to bindMediaPostCard for every card.
     */
    private var viewWidth = 0
    /**
     * Text put into the empty-state message; when it is null, onBind falls back to
     * label_noposts_found.
     */
    private var searchQuery: String? = null

    override fun emptyLayoutRes(): Int  = R.layout.item_no_posts

    val revealedPosts = mutableListOf<Post>()

    fun setSearchQuery(query: String?){
        searchQuery = query
        // Calls the base setItems directly, because the override below would reset searchQuery to
        // null before the empty row is drawn.
        super.setItems(listOf(), false)
    }

    /**
     * revealedPosts holds the items whose NSFW blur is lifted. The post itself is passed as the change
     * payload. indexOf gives -1 when the post is not in the current items.
     */
    fun revealPost(post: Post) {
        revealedPosts.add(post)

        val pos = items.indexOf(post)
        notifyItemChanged(pos, post)
    }

    /**
     * Reads view.width at call time, so a view not yet laid out gives 0; returns this so calls can
     * be chained.
     */
    fun setViewSize(view: View): PostsAdapter {
        viewWidth = view.width

        return this
    }

    override fun hasEmptyView(): Boolean = true

    /**
     * onViewRecycled looks both maps up by post.id. players holds live instances, while
     * playerInfos keeps position, mute and pause state after a player is released.
     */
    private val players = WeakHashMap<String, SimpleExoPlayer>()
    private val playerInfos = hashMapOf<String, PlayerInfo>()

    /**
     * 300, used for card posts, and any unmatched type fall to else and use item_post_card.
     */
    override fun layoutRes(viewType: Int) = when (viewType) {
        301 -> R.layout.item_post
        400 -> R.layout.sidebar_about
        401 -> R.layout.item_post_card_ads
        402 -> R.layout.item_user_about
        else -> R.layout.item_post_card
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(binding: ViewDataBinding, position: Int) {
        if (binding is ItemNoPostsBinding) {
            // The home button is hidden in child mode, and clicking it passes an empty subreddit
            // name.
            binding.buttonHome.visible(!isChildMode)
            binding.buttonHome.setOnClickListener { postCardListener.onSubredditClick("") }

            GlideApp.with(binding.imageView)
                .load(FailMedia.getRandomUrl())
                .into(binding.imageView)

            val context = binding.root.context

            var description = context.getString(R.string.error_reddit)
            // For example, a searchQuery of cats is formatted into error_reddit; with no query,
            // the label_noposts_found text takes its place.
            val query = searchQuery ?: context.getString(R.string.label_noposts_found)
            description = String.format(description, query)
            binding.textView.text = description
        }

        if (binding is ItemPostCardBinding) with(binding) {
            val post = items[position] as Post

            // Blur applies only when the setting is on and the post has not been revealed.
            // The active flag is true only for the item at currentPosition().
            bindMediaPostCard(
                activity,
                post,
                Settings.isListFullContent,
                postCardListener,
                viewWidth,
                Settings.isBlurNsfw && !revealedPosts.contains(items[position]),
                position == currentPosition(),
                players,
                position,
                dashMediaSourceFactory,
                playerInfos
            )
        }

        if (binding is ItemPostBinding)
            binding.bindPostCard(
                activity,
                items[position] as Post,
                postCardListener,
                Settings.isBlurNsfw && !revealedPosts.contains(items[position])
            )

        if (binding is SidebarAboutBinding)
            binding.bindAbout(activity, items[position] as Subreddit, sidebarListener, sessionUseCase)

        if (binding is ItemUserAboutBinding)
            binding.bindUserAbout(activity, items[position] as User, postCardListener)

        if (binding is ItemPostCardAdsBinding) {
            binding.bindCardAds()
        }
    }

    /**
     * Properties are set in declaration order at construction, so dashMediaSourceFactory exists
     * before any onBind call uses it.
     */
    private val dataSourceFactory = DefaultDataSourceFactory(activity, "com.cybetro.reddit.enhanced")
    private val dashMediaSourceFactory = DashMediaSource.Factory(dataSourceFactory)

    /**
     * Clearing revealedPosts restores the NSFW blur for every item.
     */
    override fun onClear() {
        revealedPosts.clear()
    }

    override fun setItems(items: List<Any>, hasMore: Boolean) {
        // A later empty list then shows the default label instead of an old search term.
        searchQuery = null
        // getItemViewType still reads the old items here, so this tests the old list's row at the
        // index equal to the new list's size.
        if (getItemViewType(items.size) == 1) notifyItemRemoved(items.size)

        // The diff runs against the old list before super.setItems replaces it, so the
        // notifications describe the change from old to new.
        PostsDiff(this.items, items, this).dispatchUpdates()
        super.setItems(items, hasMore)
    }

    override fun onItemBound(position: Int) {
        super.onItemBound(position)
        // Only Post rows are reported as read; headers, ads and out-of-range positions return
        // here.
        val post = items.getOrNull(position) as? Post ?: return

        postCardListener.onPostRead(post)
    }

    override fun releasePlayers(): PostsAdapter {
        // Every player is released before both maps are cleared, so later binds start with no
        // saved playback state.
        players.entries.map { it.value?.release() }
        playerInfos.clear()
        players.clear()

        return this
    }

    /**
     * For every player, its position, mute and paused state are stored in playerInfos under the
     * same key before playWhenReady is set to false.
     */
    override fun pauseAllPlayers(): PostsAdapter {
        super.pauseAllPlayers()

        players.entries.forEach {
            val player = it.value
            // Keys with no playerInfos entry record nothing, but their player is still paused
            // below.
            playerInfos[it.key]?.position = player?.currentPosition ?: 0
            playerInfos[it.key]?.isMuted = player?.volume == 0f
            playerInfos[it.key]?.isPaused = player?.playWhenReady == false
            player?.playWhenReady = false
        }

        return this
    }

    override fun onViewRecycled(holder: CoreHolder) {
        // getOrNull turns -1 or an out-of-range position into null, so those holders and non-Post
        // rows return without touching players.
        val post = (items.getOrNull(holder.bindingAdapterPosition) as? Post) ?: return
        val key = post.id
        val player = players[key] ?: return

        // Position and mute are saved, but isPaused keeps its earlier value; the player is then
        // released and dropped from the map.
        playerInfos[key]?.position = player.currentPosition
        playerInfos[key]?.isMuted = player.volume == 0f

        player.release()
        players.remove(key)
    }

    fun removeAds(remove: Boolean) {
        if (remove) {
            // ad placeholders are stored in the list as the number 401
            items.mapIndexed { index, any -> index to any }
                .filter { it.second == 401 }
                .map { it.first }
                .reversed()
                .forEach {
                    // Indices are handled from highest to lowest, so each removal leaves the
                    // smaller indices still pointing at their placeholders.
                    notifyItemRemoved(it)
                    items.removeAt(it)
                }
        }
    }

    /**
     * Headers match only at position 0, and the 401 marker is tested before the Post types. In
     * LIST mode a Post at position 3 gives 301 and item_post; in CARD mode it gives 300.
     */
    override fun getItemViewType(position: Int) = when {
        position == 0 && items.getOrNull(position) is Subreddit -> 400
        position == 0 && items.getOrNull(position) is User -> 402
        items.getOrNull(position) == 401 -> 401
        viewType == ListViewType.LIST && items.getOrNull(position) is Post -> 301
        viewType == ListViewType.CARD && items.getOrNull(position) is Post -> 300
        else -> super.getItemViewType(position)
    }

    fun setCardView(isCard: Boolean) {
        viewType = if (isCard) ListViewType.CARD else ListViewType.LIST
        // Every Post row changes its view type, so the whole list is rebound.
        notifyDataSetChanged()
    }

    enum class ListViewType { LIST, CARD }

    override fun reset(): CoreBindAdapter<Any> {
        // hasMore is turned off before the base reset runs.
        setHasMore(false)
        return super.reset()
    }
}
