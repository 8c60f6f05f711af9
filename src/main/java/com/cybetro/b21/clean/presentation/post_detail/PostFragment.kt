/*
 * Shows one post with its media above and its comment list below, and keeps both in step with the
 * fragment lifecycle. Lifecycle callbacks drive mediaViewUseCase: it is prepared per view, resumed
 * and paused, released on stop and destroy, and muted from a SlideShowActivity host. ViewModel
 * states flow through handleState into adapter updates, and commentListener sends adapter events
 * back to the viewModel. Comments start loading only after the first layout pass has sized the app
 * bar. A host that implements Listener is told when the post becomes active or is left.
 */
package com.cybetro.b21.clean.presentation.post_detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.cybetro.b21.Const
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.domain.ILinkDispatcherUseCase
import com.cybetro.b21.clean.domain.media.IMediaViewUseCase
import com.cybetro.b21.clean.domain.media.IPostMediaListener
import com.cybetro.b21.clean.presentation.CommentListener
import com.cybetro.b21.clean.presentation.IPostCardListener
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.clean.presentation.reply.ReplyFragment
import com.cybetro.b21.clean.presentation.slideshow.SlideShowActivity
import com.cybetro.b21.ext.dpToPx
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.scrollToItem
import com.cybetro.b21.ext.withArg
import com.cybetro.b21.models.dto.CommentCollapsedDto
import com.cybetro.b21.models.dto.MoreCommentsDto
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.CommentMore
import com.cybetro.b21.models.reddit.IComment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.BindFragment
import com.cybetro.b21.utils.views.AppBarLayoutCustomBehavior
import com.cybetro.reddit.enhanced.R
import java.util.UUID
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_post.*

class PostFragment : BindFragment(R.layout.fragment_post), IPostMediaListener, ReplyFragment.Listener {
    // Casting a missing argument to the non-null Post throws, so instances must come from
    // newInstance or carry the POST argument.
    val post: Post by lazy { arguments?.getSerializable(Const.Arg.POST.name) as Post }
    private val viewModel: PostViewModel by viewModels { viewModelFactory }
    // Built lazily, so the first use in onViewCreated or handleState creates it against the
    // current activity.
    private val adapter by lazy { CommentsAdapter(requireActivity()) }
    // Survives view recreation, so a returning view neither resizes the bar again nor reloads
    // comments.
    private var layoutAdjusted = false

    // Injected in onAttach before super, so every later callback can use it.
    @Inject
    lateinit var mediaViewUseCase: IMediaViewUseCase

    override fun onDestroy() {
        super.onDestroy()
        mediaViewUseCase.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only hiding acts here; becoming visible again does nothing in this method.
        if (hidden) mediaViewUseCase.onPause()
    }

    override fun onPause() {
        super.onPause()
        (requireActivity() as? Listener)?.onPostLeft(post)
        mediaViewUseCase.onPause()
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? Listener)?.setPostActive(post, false)

        // Set again on each resume, so onMutedChanged reaches this fragment.
        mediaViewUseCase.setListener(this)

        val activity = (requireActivity() as? SlideShowActivity)
        // Muted only when the host is a SlideShowActivity with isMuted on; any other host leaves
        // sound on.
        mediaViewUseCase.setMuted(activity?.isMuted == true)

        mediaViewUseCase.onResume()
        viewModel.visit(post)
    }

    override fun onStart() {
        super.onStart()

        val activity = (requireActivity() as? SlideShowActivity)
        mediaViewUseCase.setMuted(activity?.isMuted == true)

        // Requested on each start; the resulting OnMediaReady state hands the info to
        // bindMediaInfo.
        viewModel.loadMedia(post)
    }

    override fun onStop() {
        super.onStop()
        // Released on stop as well as in onDestroy.
        mediaViewUseCase.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppBarLayoutCustomBehavior()
            .attachTo(b)
            .scrollView(m0)

        M0.isEnabled = false

        adapter.listener = commentListener
        x0.adapter = adapter
        // Runs once per created view, with this fragment as the media listener.
        mediaViewUseCase.prepare(this, W, post, false)

        // view.post defers the call until after layout, so view.height is measured.
        if (!layoutAdjusted) view.post { adjustAppBarHeight(view) }
    }

    override fun onCreateViewModel() {
        observe(viewModel.state) { handleState(it) }
    }

    override fun showError(
        e: Throwable?,
        finishOnDismiss: Boolean,
        message: String?,
        onRetry: (() -> Unit)?
    ) {
        // Loading indicators are cleared before the base class shows the error.
        adapter.stopLoading()
        M0.isRefreshing = false

        super.showError(e, finishOnDismiss, message, onRetry)
    }

    // The position returned by addReply for the new reply becomes the scroll target.
    override fun onCommentReplied(comment: Comment) = x0.scrollToItem(adapter.addReply(comment))

    override fun onAttach(context: Context) {
        appComponent.inject(this)
        super.onAttach(context)

        val activity = (requireActivity() as? SlideShowActivity)
        mediaViewUseCase.setMuted(activity?.isMuted == true)
    }

    override fun onMutedChanged(muted: Boolean) {
        (requireActivity() as? SlideShowActivity)?.isMuted = muted
    }

    // The bar keeps the post the user acts on: the comments' copy of it may predate a save or vote made while they loaded.
    private fun showComments(list: List<IComment>) {
        M0.isRefreshing = false
        (requireActivity() as? Listener)?.setPostActive(post, true)

        adapter.insert(list)
    }

    private fun handleLinkDispatch(result: ILinkDispatcherUseCase.Result) {
        // Only subreddit links act; a random UUID tag gives each opened PostsFragment a distinct
        // tag.
        when (result.type) {
            ILinkDispatcherUseCase.Type.SUBREDDIT -> showFragment(
                PostsFragment.newInstance(
                    viewModel.createLinkset(
                        subreddit = result.url
                    )
                ), (UUID.randomUUID().toString())
            )
            else -> {
            }
        }
    }

    private fun showMoreComments(dto: MoreCommentsDto) {
        // The placeholder is found by its parent id and replaced by the fetched list.
        adapter.replaceMore(dto.parentMore.parentId, dto.list)
    }

    private fun handleState(state: PostViewModel.State) {
        // Each state maps to exactly one UI action; media info goes straight to the use case.
        when (state) {
            is PostViewModel.State.OnComments -> showComments(state.list)
            is PostViewModel.State.OnError -> showError(state.t)
            is PostViewModel.State.OnLinkDispatcher -> handleLinkDispatch(state.result)
            is PostViewModel.State.OnMore -> showMoreComments(state.data)
            is PostViewModel.State.OnCommentVoted -> onCommentVoted(state.comment)
            is PostViewModel.State.OnCollapse -> adapter.insertCollapsed(state.collapsed)
            is PostViewModel.State.OnExpand -> adapter.expandCollapsed(state.collapse)
            is PostViewModel.State.OnMediaReady -> mediaViewUseCase.bindMediaInfo(state.info)
        }
    }

    private fun onCommentVoted(comment: Comment) {
        adapter.updateItem(comment, false)
        // likes is three-valued: true means upvoted, false downvoted, null vote removed.
        val text =
            if (comment.likes == true) R.string.comment_upvoted
            else if (comment.likes == false) R.string.comment_downvoted
            else R.string.comment_vote_removed
        Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT).show()

    }

    // Sizes the app bar so that 240dp below it stay free for the comments, then starts loading them
    private fun adjustAppBarHeight(view: View) {
        val appBarLayout = b
        val layoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        // For example, a 1920px view at density 3 gives 1920 − 720 = 1200px for the bar.
        layoutParams.height = view.height - requireActivity().dpToPx(240)
        // Set before loading starts, so later views skip this method and do not load twice.
        layoutAdjusted = true
        appBarLayout.layoutParams = layoutParams

        M0.isRefreshing = true
        // The result arrives as an OnComments or OnError state.
        viewModel.loadComments(post)
    }


    private val commentListener = object : CommentListener {
        // This fragment implements ReplyFragment.Listener, whose onCommentReplied adds the posted
        // reply.
        override fun onReply(comment: Comment) =
            ReplyFragment.show(fragment = this@PostFragment, comment = comment)

        override fun onUserClick(user: String) {
            // Pauses media before leaving for the author.
            onHiddenChanged(true)

            (requireActivity() as? IPostCardListener)?.onAuthorClick(user, true)
                ?: requireActivity().run {
                    // Reached only when the host does not implement IPostCardListener; the result
                    // carries the user name for the caller.
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(Const.Arg.USER.name, user)
                    )

                    finishAfterTransition()
                }

        }

        override fun onAction(kind: String?, count: Int) {

        }

        override fun onVote(comment: Comment, upvote: Boolean?, downvote: Boolean?) {
            viewModel.vote(comment, upvote, downvote)
        }

        override fun onIndicatorClick(parentId: String?, index: Int) {
            (adapter.items.firstOrNull { it.name == parentId } as? Comment)?.let { onToggleCollapse(it) }
        }

        override fun onToggleCollapse(comment: Comment) =
            viewModel.toggleCollapse(comment, adapter.items)

        override fun onExpand(collapse: CommentCollapsedDto) =
            viewModel.expandComment(collapse)

        override fun onLoadMore(more: CommentMore) {
            // The fetched comments return as OnMore and replace this placeholder.
            viewModel.loadMore(post, more)
        }

    }

    companion object {
        /**
         * Stores the post under Const.Arg.POST, where the lazy post property reads it.
         */
        fun newInstance(post: Post): Fragment = PostFragment().withArg(Const.Arg.POST.name, post)
    }

    // Implemented optionally by the host activity; every call site casts with as?, so a host
    // without it is simply skipped.
    interface Listener {
        fun setPostActive(post: Post, active: Boolean)
        fun onPostSelected(post: Post, compare: Boolean) {}
        fun onPostLeft(post: Post)
        fun onPostClosed()
    }
}
