/*
 * Shows one profile listing, chosen by itemType, in a RecyclerView with pull-to-refresh, and turns
 * ProfileItemViewModel states into list updates. onViewCreated builds a fresh ProfileDataAdapter
 * through setupAdapters and loads the first page only when that adapter is empty. Reaching the end
 * of the list loads the next page, while a swipe resets the adapter and reloads from the start.
 * The state observer inserts pages on OnReady, updates a row and shows a toast on OnVote, and
 * stops the spinner on OnError. Taps on posts and comments go to the view model, or open a child
 * posts screen or a slideshow.
 */
package com.cybetro.b21.clean.presentation.profile.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import com.cybetro.b21.Const
import com.cybetro.b21.clean.presentation.CommentListener
import com.cybetro.b21.clean.presentation.PostCardListener
import com.cybetro.b21.clean.presentation.profile.ProfileDataAdapter
import com.cybetro.b21.clean.presentation.profile.ProfileItemType
import com.cybetro.b21.clean.presentation.profile.ProfileItemViewModel
import com.cybetro.b21.clean.presentation.slideshow.SlideShowActivity
import com.cybetro.b21.ext.observe
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.BindFragment
import com.cybetro.reddit.enhanced.R
import kotlinx.android.synthetic.main.fragment_profile_item.*

abstract class AbsProfileFragment(protected val itemType: ProfileItemType, @LayoutRes layout: Int = R.layout.fragment_profile_item): BindFragment(layout) {
    // The factory lambda runs only on first access, so viewModelFactory must be set by then; each
    // subclass calls appComponent.inject in onAttach before super.onAttach.
    protected val viewModel: ProfileItemViewModel by viewModels { viewModelFactory }

    // Assigned in setupAdapters; reading it before onViewCreated throws
    // UninitializedPropertyAccessException.
    protected lateinit var adapter: ProfileDataAdapter

    // Null when the argument is absent; both load calls then pass an empty string instead.
    protected val username by lazy { arguments?.getString(Const.Arg.USER.name) }

    // Created once on first use and shared by every adapter that setupAdapters builds later.
    private val postCardListener by lazy {
        object : PostCardListener {
            /**
             * Returns whatever openLinkset returns, which is Unit.
             */
            override fun onSubredditClick(subredditUrl: String) =
                viewModel.fetchLinkset(subreddit = subredditUrl).let {
                    openLinkset(it)
                }

            override fun onVote(post: Post, up: Boolean) {
                viewModel.votePost(post, up)
            }

            /**
             * isLink is not read; the slideshow gets a linkset built from this single post.
             */
            override fun onMediaClick(post: Post, isLink: Boolean) {
                SlideShowActivity.start(this@AbsProfileFragment, viewModel.createLinkset(post), post)
            }

            override fun onUserClick(user: String, fromPost: Boolean) {
                viewModel.fetchLinkset(user = user).let {
                    openLinkset(it)
                }
            }
        }
    }

    private val commentListener by lazy {
        object :  CommentListener {
            override fun onUserClick(user: String) {
                onHiddenChanged(true)

                val linkset = viewModel.fetchLinkset(user = user)
                openLinkset(linkset)
            }

            /**
             * upvote and downvote are passed on unchanged, nulls included.
             */
            override fun onVote(comment: Comment, upvote: Boolean?, downvote: Boolean?) {
                viewModel.voteComment(comment, upvote, downvote)
            }

            override fun onMenu(comment: Comment) {

            }
        }
    }


    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupAdapters()

        // A new adapter that already reports items skips the initial refresh.
        if(adapter.items.isEmpty()) refreshProfile()
    }

    override fun onCreateViewModel() {
        observe(viewModel.state) {
            when (it) {
                is ProfileItemViewModel.State.OnError -> showError(it.t)
                is ProfileItemViewModel.State.OnReady -> onReadyState(it)
                is ProfileItemViewModel.State.OnVote -> onVoteState(it)
            }
        }
    }

    override fun showError(e: Throwable?, finishOnDismiss: Boolean, message: String?, onRetry: (() -> Unit)?) {
        // Stops the spinner first, so it does not keep spinning after a failed first load or a
        // failed swipe refresh.
        swipeToRefresh.isRefreshing = false

        super.showError(e, finishOnDismiss, message, onRetry)
    }

    @CallSuper
    protected fun setupAdapters() {
        // Runs before the adapter exists, so subclasses can prepare state it will need.
        onPreSetup()

        // Each call replaces the previous adapter; the listeners stay the same.
        adapter = ProfileDataAdapter(requireActivity(), postCardListener, commentListener)

        // measure against the root view once it has been laid out
        if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
            // The root already has its size, so the adapter can measure against it at once.
            adapter.measure(root)
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, i: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int, i8: Int) {
                    // Removing the listener first limits measuring to the first layout pass after
                    // setup.
                    view.removeOnLayoutChangeListener(this)
                    adapter.measure(root)
                }
            })
        }
        adapter.onLoadMore {
            // refresh = false asks for the next page, which is appended to the current items.
            viewModel.load(username ?: "", itemType, false)
        }

        recyclerView.adapter = adapter
        swipeToRefresh.setOnRefreshListener { refreshProfile() }
    }

    protected open fun onPreSetup() {}

    private fun onReadyState(state: ProfileItemViewModel.State.OnReady) = with(state) {
        // hasMore tells the adapter whether another load-more may follow this page.
        adapter.insert(data, hasMore)

        swipeToRefresh.isRefreshing = false
    }

    private fun onVoteState(state: ProfileItemViewModel.State.OnVote) {
        // likes maps true to upvoted, false to downvoted and null to removed; when both post
        // and comment are set, the comment message wins.
        var toast: Int? = null
        state.post?.let{
            // Replaces the matching row with the voted post.
            adapter.updateItem(it)

            toast = when(it.likes) {
                true -> R.string.post_upvoted
                false -> R.string.post_downvoted
                else -> R.string.post_vote_removed
            }
        }

        state.comment?.let{
            adapter.updateItem(it)

            toast = when(it.likes) {
                true -> R.string.comment_upvoted
                false -> R.string.comment_downvoted
                else -> R.string.comment_vote_removed
            }
        }

        // Example: a post with likes = false and no comment shows post_downvoted; if both post and
        // comment are null, no toast is shown.
        if (toast != null)
            // The !! is needed because toast is a local var changed inside lambdas, so Kotlin
            // cannot smart-cast it.
            Toast.makeText(requireActivity(), toast!!, Toast.LENGTH_SHORT).show()
    }

    private fun openLinkset(linkset: Linkset) {
        // The full package name is used because this package declares its own PostsFragment;
        // linkset.key is passed as the second argument.
        openFragment(
            com.cybetro.b21.clean.presentation.posts.PostsFragment.newInstance(linkset, isChild = true),
            linkset.key
        )
    }

    private fun refreshProfile() {
        // Clears the old items before the spinner starts and the first page is requested again.
        adapter.reset()

        swipeToRefresh.isRefreshing = true
        viewModel.load(username ?: "", itemType, refresh = true)
    }
}
