/*
 * Lists subreddits of one manager type in a RecyclerView with swipe-to-refresh, and serves as the
 * base for subreddit manager screens. When the view is created it builds the adapter and, if the
 * list is empty, starts a reset load. The view model sends states back through the observer set up
 * in onCreateViewModel, which fill the list, show an error, or apply a join or favorite change.
 * Taps on rows are forwarded to the view model or open other screens.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.clean.presentation.edit_custom_feed.CustomFeedActivity
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditItemViewModel
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditsAdapter
import com.cybetro.b21.ext.observe
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.BindFragment
import com.cybetro.reddit.enhanced.R

import java.util.UUID

import javax.inject.Inject

abstract class AbsManageFragment(
    @LayoutRes layoutId: Int = R.layout.fragment_subreddit_manager,
    type: SubredditManagerType
) : BindFragment(layoutId), SubredditsAdapter.Listener {
    protected val managerType = type

    /**
     * Created lazily on first access, using viewModelFactory.
     */
    protected val viewModel: SubredditItemViewModel by viewModels { viewModelFactory }
    /**
     * Assigned in createAdapters, so it must not be read before onViewCreated has run.
     */
    protected lateinit var adapter: SubredditsAdapter

    @Inject
    lateinit var sessionUseCase: ISessionUseCase

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter must exist before the emptiness check on the next line, or the lateinit read
        // would throw.
        createAdapters()
        if (adapter.items.isEmpty()) startRefresh()
    }

    override fun onCreateViewModel() {
        observe(viewModel.state) {
            when (it) {
                is SubredditItemViewModel.State.OnSubreddits -> onSubredditsLoaded(it.list, it.hasMore)
                is SubredditItemViewModel.State.OnError -> showError(it.t)
                is SubredditItemViewModel.State.OnSubscribe -> applySubredditUpdate(it.subreddit, it.isFavorite)
                else -> {}
            }
        }
    }

    @CallSuper
    protected open fun createAdapters() {
        // onLoadMore returns a wider type, hence the cast. Scrolling to the end asks for the next
        // page with reset = false, so new rows are appended.
        adapter = SubredditsAdapter(managerType, sessionUseCase, this)
            .onLoadMore { viewModel.load(managerType, reset = false) } as SubredditsAdapter

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener { refreshSubreddits() }
    }

    /**
     * Clears the list and turns the spinner on by hand. A programmatic load does not show it on
     * its own.
     */
    private fun startRefresh() {
        adapter.reset()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        viewModel.load(managerType, reset = true)
    }

    @CallSuper
    open fun onSubredditsLoaded(subreddits: List<Subreddit>, hasMore: Boolean) {
        // Each load result ends the refresh, whether it was started by swipe or by startRefresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        adapter.setItems(subreddits, hasMore)
    }

    override fun showError(e: Throwable?, finishOnDismiss: Boolean, message: String?, onRetry: (() -> Unit)?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        super.showError(e, finishOnDismiss, message, onRetry)
    }

    override fun onFavoriteToggled(subreddit: Subreddit) {
        viewModel.favorite(subreddit)
    }

    override fun onEditSubreddit(subreddit: Subreddit) {
        CustomFeedActivity.start(this, subreddit)
    }

    override fun onAddToCustomFeed(subreddit: Subreddit) {
        AddToCustomFragment.show(requireActivity(), subreddit = subreddit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any OK result reloads from scratch, whatever the requestCode. For example, returning
        // from CustomFeedActivity with RESULT_OK.
        if (resultCode == Activity.RESULT_OK) startRefresh()
    }

    override fun onSubredditClick(url: String) {
        val linkset = viewModel.getLinkset(url)
        showFragment(
                fragment = PostsFragment.newInstance(linkset),
                addToBackStack = UUID.randomUUID().toString(),
                layout = R.id.subredditFragmentContainer
        )
    }

    override fun onSubredditToggled(subreddit: Subreddit, subscribe: Boolean) {
        viewModel.subscribe(subreddit, subscribe)
    }

    // UTILS

    private fun applySubredditUpdate(subreddit: Subreddit, isFavorite: Boolean) {
        adapter.updateItem(subreddit, false)

        // isFavorite tells which action finished, and subreddit carries its new state. For
        // example, isFavorite = false and isSubscribed = true picks subreddit_joined.
        val str = when {
            !isFavorite && subreddit.isSubscribed -> R.string.subreddit_joined
            !isFavorite && !subreddit.isSubscribed -> R.string.subreddit_left

            isFavorite && subreddit.isFavorite -> R.string.subreddit_favorited
            isFavorite && !subreddit.isFavorite -> R.string.subreddit_unfavorited

            else -> null
        }

        // The chosen string is formatted with the subreddit's display name before the toast is
        // shown.
        str?.let { id ->
            getString(id).format(subreddit.displayName)?.let {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Used for the swipe gesture. The layout already shows its spinner, so only the list is reset
     * and reloaded.
     */
    private fun refreshSubreddits() {
        adapter.reset()
        viewModel.load(managerType, reset = true)
    }
}
