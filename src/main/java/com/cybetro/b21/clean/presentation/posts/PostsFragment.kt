/*
 * Shows a scrolling feed of posts for one linkset and sends the user's actions (votes, subreddit
 * and user clicks, sorting, favoriting, joining) back to PostsViewModel or on to other screens.
 * onViewCreated sets up the views and the list, registers for billing changes and loads posts
 * while the adapter is empty. Each state the view model emits goes through handleState to a show
 * method, which updates the adapter, the header texts or a toast. Arguments from newInstance set
 * child mode, search mode and the hide-visited choice. The current linkset is saved to the bundle
 * and copied back into the arguments on recreation, so loadPosts selects the same feed again.
 */
package com.cybetro.b21.clean.presentation.posts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.cybetro.b21.Const
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.domain.IBillingUseCase
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.clean.presentation.PostCardListener
import com.cybetro.b21.clean.presentation.profile.ProfileActivity
import com.cybetro.b21.clean.presentation.search.SearchActivity
import com.cybetro.b21.clean.presentation.sidebar.SidebarActivity
import com.cybetro.b21.clean.presentation.sidebar.SidebarListener
import com.cybetro.b21.clean.presentation.slideshow.SlideShowActivity
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerActivity
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.visible
import com.cybetro.b21.ext.toTitle
import com.cybetro.b21.ext.attach
import com.cybetro.b21.ext.withArg
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.Sort
import com.cybetro.b21.models.SortTime
import com.cybetro.b21.models.dto.SubredditDto
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.models.reddit.User
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.BindFragment
import com.cybetro.b21.utils.views.adapters.GravitySnapHelper
import com.cybetro.reddit.enhanced.R

import kotlinx.android.synthetic.main.fragment_posts.*

import javax.inject.Inject

/**
 * Acts as the listener for both popups, for sidebar rows and for billing changes, so each of those
 * callbacks lands on one of the overrides below.
 */
@Suppress("TooManyFunctions")
class PostsFragment : BindFragment(R.layout.fragment_posts),
                      SubredditsPopup.Listener,
                      SortingPopup.Listener,
                      SidebarListener,
                      IBillingUseCase.Listener {

    companion object {
        /**
         * Search mode is not passed in but derived: it is true only when a linkset is given and
         * its hasQuery is true, so a null linkset always gives a normal feed.
         */
        fun newInstance(
            linkset: Linkset? = null,
            isChild: Boolean = true,
            hideVisited: Boolean? = null
        ): Fragment = PostsFragment()
            .withArg(Const.Arg.LINKSET.name, linkset)
            .withArg("ARG_IS_CHILD", isChild)
            .withArg("ARG_HIDE_VISITED", hideVisited)
            .withArg("ARG_IS_SEARCH", linkset?.hasQuery == true)
    }

    /**
     * Built on first use and kept for the fragment's whole life, past onDestroyView, so its items
     * survive a view rebuild. The first access must come after onAttach, since it needs the
     * activity and the injected sessionUseCase.
     */
    private val adapter by lazy {
        PostsAdapter(
            requireActivity(),
            postCardListener,
            this,
            isChildMode,
            sessionUseCase = sessionUseCase)
    }

    /**
     * Null when the argument key is absent, which lets the view model decide for itself. When the
     * key exists but holds no boolean, getBoolean falls back to Settings.isHideReadPosts.
     */
    private val hideReadPosts by lazy {
        if (arguments?.containsKey("ARG_HIDE_VISITED") != true) null
        else arguments?.getBoolean("ARG_HIDE_VISITED", Settings.isHideReadPosts)
    }
    /**
     * Both modes default to false when the fragment was created without arguments.
     */
    private val isChildMode by lazy { arguments?.getBoolean("ARG_IS_CHILD", false) == true }
    private val isSearchMode by lazy { arguments?.getBoolean("ARG_IS_SEARCH", false) == true }

    /**
     * The view model is created through viewModelFactory on first access and is scoped to this
     * fragment.
     */
    private val viewModel: PostsViewModel by viewModels { viewModelFactory }

    private var subredditsPopup : SubredditsPopup? = null
    private var sortingPopup : SortingPopup? = null

    @Inject lateinit var sessionUseCase: ISessionUseCase

    /**
     * Set from outside while the fragment is hidden. On the next onHiddenChanged(false) it
     * triggers one loadPosts and is then cleared, so the reload happens only once.
     */
    var pendingReload = false

    private val postCardListener = object : PostCardListener {
        override fun onPostChanged(post: Post) = revealPost(post)

        // A post is marked visited only when the read-posts setting is on.
        override fun onPostRead(post: Post) {
            if (Settings.isReadPostList)
                viewModel.visitPost(post)
        }

        override fun onMediaClick(post: Post, play: Boolean) {
            // The slideshow gets the current linkset together with the clicked post.
            SlideShowActivity.start(this@PostsFragment, viewModel.getCurrentLinkset()!!, post)
        }

        override fun onVote(post: Post, isUp: Boolean) { viewModel.votePost(post, isUp) }
        // byName true opens the profile screen; false opens a child feed filtered to that author.
        override fun onUserClick(userName: String, byName: Boolean) {
            if (byName)
                ProfileActivity.start(this@PostsFragment, userName)
            else
                openLinkset(viewModel.createLinkset(author = userName))
        }
        override fun onSubredditClick(url: String) {
            // An empty url reloads the current feed from the start instead of opening a new child
            // feed.
            if (url.isEmpty()) viewModel.loadPosts(isReset = true)
            else {
                val linkset = viewModel.createLinkset(subreddit = url)
                openLinkset(linkset)
            }
        }
    }

    private fun revealPost(post: Post): Unit = adapter.revealPost(post)

    /**
     * A null title shows as empty text; the back button hands control to the activity's back
     * handling.
     */
    private fun showChildTitle(text: String?) {
        searchQueryTextView.text = text ?: ""
        buttonBack.visible(true)
        buttonBack.setOnClickListener(::onBackButtonClick)
    }

    private fun onBackButtonClick(v: View) = requireActivity().onBackPressed()

    /**
     * When replace is true the adapter is reset first, so the copy taken below starts empty.
     * Otherwise the new page is appended to what is shown: with 25 posts shown and a next page of
     * 25, the adapter ends with 50 rows.
     */
    private fun showPosts(
        posts: List<Any>,
        hasMore: Boolean,
        replace: Boolean,
        title: String?,
        scrollToPosition: Int,
        sidebar: Subreddit?,
        subredditUrl: String?,
        profileInfo: User?
    ) {
        // Kept so onSaveInstanceState can store it.
        this.subredditUrl = subredditUrl
        if (replace)  {
            adapter.reset()
            appBarLayout.setExpanded(true)
        }

        // Shows the home label when the current linkset has no subreddit, or an empty one;
        // otherwise shows the title in title form.
        subredditTextView.text = if (viewModel.getCurrentLinkset()?.subreddit.isNullOrEmpty()) getString(
            R.string.home) else title?.toTitle()
        searchQueryTextView.text = title ?: ""
        swipeRefreshLayout.isRefreshing = false

        // Header rows come first: sidebar, then profile info, then the posts; a next page follows the rows shown.
        val list = adapter.items.toMutableList()
        sidebar?.let { list.add(it) }
        profileInfo?.let { list.add(it) }
        list.addAll(posts)

        adapter.setItems(list, hasMore)
        // A negative position leaves the scroll alone. The scroll is posted so it runs after the
        // RecyclerView has handled the new items.
        if (scrollToPosition >= 0)
            recyclerView.post {
                recyclerView.layoutManager?.scrollToPosition(scrollToPosition)
            }

    }

    private fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
        adapter.showLoading()
    }

    /**
     * Each state type maps to exactly one handler; OnReset is a single object, so it is matched
     * without is.
     */
    private fun handleState(state: PostsViewModel.State) {
        when (state) {
            is PostsViewModel.State.OnPosts -> showPosts(state.list, state.hasMore, state.isReset,
                state.title, state.scrollToPosition, state.sideBar, state.linkset?.subreddit, state.profile)
            is PostsViewModel.State.OnVote -> onPostVoted(state.post)
            is PostsViewModel.State.OnError -> showError(state.t)
            is PostsViewModel.State.OnSubreddits -> showSubreddits(state.list)
            is PostsViewModel.State.StateChild -> showChildTitle(state.title)
            PostsViewModel.State.OnReset -> showLoading()
            is PostsViewModel.State.OnSubredditJoin ->
                onSubredditJoined(state.subreddit, state.isFavorite)
        }
    }

    /**
     * isFavorite tells which action was taken, and the subreddit's current flags tell its
     * direction. For example, isFavorite true with subreddit.isFavorite false picks the
     * unfavorited message.
     */
    private fun onSubredditJoined(subreddit: Subreddit, isFavorite: Boolean) {
        adapter.updateItem(subreddit)

        val resId = when {
            isFavorite && subreddit.isFavorite -> R.string.subreddit_favorited
            isFavorite && !subreddit.isFavorite -> R.string.subreddit_unfavorited
            !isFavorite && subreddit.isSubscribed -> R.string.subreddit_joined
            !isFavorite && !subreddit.isSubscribed -> R.string.subreddit_left

            else -> null
        }
        if (resId != null)
            Toast.makeText(
                requireActivity(),
                getString(resId).format(subreddit.displayName),
                Toast.LENGTH_SHORT
            ).show()

        // The popup list is emptied and the subreddits are reloaded, so the popup reflects the new
        // membership or favorite.
        subredditsPopup?.clearSubreddits()
        viewModel.loadSubreddits(false)
    }

    private fun showSubreddits(subreddits: List<SubredditDto>) =
        subredditsPopup?.setSubreddits(subreddits, true)

    private fun onPostVoted(post: Post) {
        adapter.updateItem(post)
        // likes is a nullable Boolean: true means upvoted, false means downvoted, and null
        // means the vote was removed.
        val messageId = when (post.likes) {
            true -> R.string.post_upvoted
            false -> R.string.post_downvoted
            else -> R.string.post_vote_removed
        }

        Toast.makeText(requireActivity(), messageId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Each linkset opens as a child PostsFragment, with linkset.key as its fragment key.
     */
    private fun openLinkset(linkset: Linkset) {
        openFragment(
            newInstance(linkset, true), linkset.key)
    }

    /**
     * This runs from both onViewCreated and loadPosts, so it can run twice for the same view.
     */
    private fun setupRecyclerView() {
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setOnRefreshListener(::onRefreshClick)

        if (Settings.isImagesHighQuality)
            // A smaller view cache is used when high-quality images are on.
            recyclerView.setItemViewCacheSize(2)

        recyclerView.adapter = adapter

        // A RecyclerView holds one fling listener, so it is cleared first to let a snap helper
        // attach again on a second run.
        recyclerView.onFlingListener = null
        recyclerView.attach(adapter)
        if (Settings.isListItemSnap)
            GravitySnapHelper(Gravity.TOP).attachToRecyclerView(recyclerView)

        // Reaching the end of the list asks the view model to fetch more posts.
        adapter.onLoadMore {
            viewModel.reloadPosts()
        }
    }

    private fun setupViews() {
        viewModeButton.setImageResource(if (Settings.isListViewCard) R.drawable.ic_view_card else R.drawable.ic_view_list)
        viewModeButton.setOnClickListener(::onViewModeClick)

        sortingPopup = SortingPopup(sortTextView, sortTimeTextView, this)

        // Child feeds show the query or title text in place of the subreddit picker, so the
        // subreddits popup exists only outside child mode.
        searchQueryTextView.visible(isChildMode)
        subredditTextView.visible(!isChildMode)
        if (!isChildMode) {
            subredditTextView.setOnClickListener(::onSubredditsClick)
            subredditsPopup = SubredditsPopup(subredditTextView, this)
        }

        // The initial sort label is relevance for searches and hot for every other feed.
        sortTextView.setText(if (isSearchMode) Sort.RELEVANCE.nameRes else Sort.HOT.nameRes)
        sortTextView.setOnClickListener(::onSortClick)
        sortTimeTextView.setOnClickListener(::onSortTimeClick)
    }

    /**
     * Releases the players and unregisters the billing listener added in onViewCreated. It drops
     * the popups because they hold views of the destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter.releasePlayers()
        subredditsPopup?.clearSubreddits()
        billingUseCase.removeListener(this)
        subredditsPopup = null
        sortingPopup = null
    }

    override fun onGroupSelected(type: SubredditDto.Type) {
        when (type) {
            // Subscribed and default groups both open the manager for the user's own subreddits;
            // any other type is ignored.
            SubredditDto.Type.SUBSCRIBED, SubredditDto.Type.DEFAULT ->
                SubredditManagerActivity.start(this, SubredditManagerType.MINE)
            SubredditDto.Type.CUSTOM ->
                SubredditManagerActivity.start(this, SubredditManagerType.CUSTOM)
            SubredditDto.Type.FAVORITE ->
                SubredditManagerActivity.start(this, SubredditManagerType.FAVORITE)
            else -> {}
        }
    }

    override fun onFavoriteToggled(subreddit: Subreddit) {
        favoriteSubreddit(subreddit)
    }

    override fun onSubredditInfo(subreddit: Subreddit) {
        SidebarActivity.launch(this, subreddit = subreddit)
    }

    /**
     * Each time the fragment becomes visible again, the app bar is re-expanded.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            appBarLayout.setExpanded(true)

            if (pendingReload) {
                pendingReload = false
                loadPosts()
            }
        }
    }

    /**
     * Flips the global card/list setting, then updates the button icon and the adapter's row style
     * to match.
     */
    private fun onViewModeClick(v: View) {
        Settings.isListViewCard = !Settings.isListViewCard

        viewModeButton.setImageResource(if (Settings.isListViewCard) R.drawable.ic_view_card else R.drawable.ic_view_list)
        adapter.setCardView(Settings.isListViewCard)
    }

    private fun onRefreshClick() = viewModel.loadPostsFiltered()

    /**
     * Preselects the subreddit of the current linkset in the popup, or none when there is no
     * linkset.
     */
    private fun onSubredditsClick(v: View) {
        val linkset = viewModel.getCurrentLinkset()
        subredditsPopup?.selectSubredditByUrl(linkset?.subreddit)
    }

    /**
     * The sort menu receives isSearchMode, the same flag that chose the initial relevance label.
     */
    private fun onSortClick(v: View) = sortingPopup?.showSortMenu(isSearchMode)
    private fun onSortTimeClick(v: View) = sortingPopup?.showSortTimeMenu()

    override fun onSortChanged(sort: Sort) {
        viewModel.loadPostsFiltered(sort)
    }

    override fun onPause() {
        super.onPause()
        adapter.pauseAllPlayers()
    }

    override fun onSortTimeChanged(sortTime: SortTime) {
        viewModel.loadPostsFiltered(nextSortTime = sortTime)
    }

    override fun onResume() {
        super.onResume()
        adapter.resumePlayers()
        // The ad banner is shown only while nothing has been purchased.
        adView.visible(!billingUseCase.isPurchased)
    }

    override fun onMenuAction() {
        SubredditManagerActivity.start(this, SubredditManagerType.SEARCH)
    }

    /**
     * onCreate reads both values back; the linkset is written only when the view model has one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(Const.Arg.SUBREDDIT_URL.name, subredditUrl)
        viewModel.getCurrentLinkset()?.let {
            outState.putSerializable(Const.Arg.LINKSET.name, it)
        }
    }

    /**
     * Selects the linkset from the arguments, which onCreate may have replaced with the saved one.
     * Passes null when there is none, along with the child-mode and hide-visited choices.
     */
    fun loadPosts() {
        setupRecyclerView()
        viewModel.selectLinkset(
                arguments?.getSerializable(Const.Arg.LINKSET.name) as? Linkset,
                isChildMode,
                hideReadPosts)
    }

    // Without a view yet (a recreated MainActivity reselects its restored home tab) there is nothing to scroll.
    fun scrollToTop() {
        appBarLayout?.setExpanded(true)
        recyclerView?.layoutManager?.scrollToPosition(0)
    }

    override fun joinSubreddit(subreddit: Subreddit) {
        viewModel.joinSubreddit(subreddit)
    }

    /**
     * The adapter outlives the view, so after a view rebuild it still has items and posts are not
     * loaded again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter needs the measured root size, so wait for the first layout if necessary
        if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
            adapter.setViewSize(root)
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself, so only the first layout passes the size to the
                    // adapter.
                    view.removeOnLayoutChangeListener(this)
                    adapter.setViewSize(root)
                }
            })
        }
        setupViews()
        setupRecyclerView()
        billingUseCase.loadAd(requireActivity(), adView)
        billingUseCase.addListener(this)

        if (adapter.items.isEmpty()) {
            loadPosts()
        }
    }

    override fun observeViewModel() {
        // Every state the view model emits is passed to handleState.
        observe(viewModel.getState()) { handleState(it) }
    }

    /**
     * Returns true when the press was handled here. An open subreddits popup is dismissed first;
     * child feeds return false so the host handles the press; otherwise the view model's goBack
     * decides.
     */
    override fun onBackPressed(): Boolean = when {
        subredditsPopup?.isShowing() == true -> {
            subredditsPopup?.dismiss()
            true
        }
        isChildMode -> false
        else -> viewModel.goBack()
    }

    override fun favoriteSubreddit(subreddit: Subreddit) { viewModel.favoriteSubreddit(subreddit) }

    override fun showError(e: Throwable?, finishOnDismiss: Boolean, message: String?, onRetry: (() -> Unit)?) {
        // Stops the refresh spinner. Passes the error's message to the adapter, or an empty string
        // when there is no message, before the shared error handling runs.
        swipeRefreshLayout.isRefreshing = false
        adapter.setSearchQuery(e?.message.orEmpty())
        super.showError(e, finishOnDismiss, message, onRetry)
    }

    override fun onPurchaseChanged(isVisible: Boolean) {
        // isVisible true hides the banner and removes ads from the list rows.
        adView.visible(!isVisible)
        adapter.removeAds(isVisible)
    }

    override fun onSubredditSelected(subreddit: Subreddit) {
        // The header text changes at once, before the reset load of that subreddit finishes.
        subredditTextView.text = subreddit.url.toTitle()
        viewModel.loadPosts(subreddit.url, isReset = true)
    }

    override fun onSubscriptionsEmpty() {
        viewModel.loadSubreddits(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any returned post is refreshed in the list first, or null is passed when there is none.
        // Then only the first matching case runs: a manager result reloads subreddits, otherwise a
        // returned user or subreddit opens a child feed.
        viewModel.refresh(data?.getSerializableExtra(Const.Arg.POST.name) as? Post)

        when  {
            requestCode == Const.Code.SUBREDDIT_MANAGE.code -> viewModel.loadSubreddits(false)
            data?.hasExtra(Const.Arg.USER.name) == true -> openLinkset(
                viewModel.createLinkset(
                    author = data.getStringExtra(Const.Arg.USER.name)))
            data?.hasExtra(Const.Arg.SUBREDDIT.name) == true -> openLinkset(
                viewModel.createLinkset(
                    subreddit = data.getStringExtra(Const.Arg.SUBREDDIT.name)))
        }

    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so sessionUseCase is set before anything in the
        // fragment's setup can read it.
        appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onSearchClick(subreddit: Subreddit) {
        SearchActivity.start(this, subreddit.url)
    }

    override fun onReload() {
        viewModel.loadSubreddits(false)
    }

    var subredditUrl: String? = null

    /**
     * A saved linkset is written into the arguments, creating them if needed, so the later
     * loadPosts selects it instead of the linkset from newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString(Const.Arg.SUBREDDIT_URL.name)?.let { subredditUrl = it }

        (savedInstanceState?.getSerializable(Const.Arg.LINKSET.name) as? Linkset)?.let { linkset ->
            if (arguments == null) arguments = Bundle()

            arguments?.putSerializable(Const.Arg.LINKSET.name, linkset)
        }
    }
}
