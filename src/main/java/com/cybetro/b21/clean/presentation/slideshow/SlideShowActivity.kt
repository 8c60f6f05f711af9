/*
 * Shows a paged slideshow of posts in a ViewPager2, with a bottom bar that acts on the post
 * currently on screen. The view model pushes states through stateData, and onCreateViewModel
 * routes each state to a render or update method. currentPost is the shared state: page changes
 * and onPostSelected set it, and the action buttons, popups and back handling read it. Save and
 * share clicks first ask the view model, which answers with OnRequestAction; the popup that
 * follows then calls savePost or shareContent. onCreate injects dependencies before super, wires
 * the listeners and the pager, and only then has the view model read its arguments.
 */
package com.cybetro.b21.clean.presentation.slideshow

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager2.widget.ViewPager2
import com.cybetro.b21.Const
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.IPostCardListener
import com.cybetro.b21.clean.presentation.ISearchCaller
import com.cybetro.b21.clean.presentation.PostCardListener
import com.cybetro.b21.clean.presentation.Router
import com.cybetro.b21.clean.presentation.download.DownloadService
import com.cybetro.b21.clean.presentation.full_screen.FullScreenActivity
import com.cybetro.b21.clean.presentation.post_detail.PostFragment
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.clean.presentation.reply.ReplyFragment
import com.cybetro.b21.clean.presentation.search.SearchActivity
import com.cybetro.b21.clean.presentation.slideshow.SlideShowViewModel.State
import com.cybetro.b21.ext.color
import com.cybetro.b21.ext.fade
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.disableOverscroll
import com.cybetro.b21.ext.visible
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.BindActivity
import com.cybetro.b21.utils.reddit.ui.RedditUiHelper
import com.cybetro.reddit.enhanced.R
import kotlinx.android.synthetic.main.activity_slideshow.*

class SlideShowActivity : BindActivity(R.layout.activity_slideshow),
    SlideshowAdapter.Listener, PostFragment.Listener, ISearchCaller, IPostCardListener {

    // Stays unset until a page or post is selected, so the button listeners check isInitialized
    // before using it.
    private lateinit var currentPost: Post
    // Takes its starting value from the mute setting when the activity is constructed.
    var isMuted = Settings.isMuteVideo

    // Built on first access with viewModelFactory, which onCreate injects before anything touches
    // viewModel.
    private val viewModel: SlideShowViewModel by viewModels { viewModelFactory }
    // Colors resolve on first use, when a vote button is tinted.
    private val defaultVoteColor by lazy {
        color(
            R.color.slideshow_bottom_icon
        )
    }
    private val upVoteColor by lazy { color(R.color.voteUp) }
    private val downVoteColor by lazy { color(R.color.voteDown) }
    // Each popup is built when first shown, so its anchor view is looked up only then.
    private val sharePostPopup by lazy { createSharePostPopup() }
    private val savePostPopup by lazy { createSavePostPopup() }

    // Each state type maps to one handler; OnVote passes true so the vote also triggers a toast.
    override fun onCreateViewModel() {
        observe(viewModel.stateData) {
            when (it) {
                is State.OnPosts -> renderPosts(it.posts, it.openPost, it.hasMore, it.isCreated)
                is State.OnSaved -> updateSaveButton(it.post)
                is State.OnVote -> updateVoteButtons(it.post, true)
                is State.OnError -> showError(it.t)
                is State.OnRequestAction -> handleRequestAction(it)
            }
        }
    }

    private val adapter by lazy { SlideshowAdapter(this, this) }
    // When the view model reports a freshly created, empty result, a next page is requested and
    // nothing is added to the adapter.
    private fun renderPosts(posts: List<Post>, openPost: Post?, hasMore: Boolean, isCreated: Boolean) {
        if (isCreated && posts.isEmpty()) {
            viewModel.loadNextPage()
            return
        }

        adapter.addPosts(posts, hasMore)
        // Posting to the pager defers the scroll until after addPosts has been handled. The index
        // comes from the posts passed in here.
        openPost?.let { viewPager.post { scrollToPost(posts, it) } }
        // An empty title means no post is bound yet, or onPostClosed cleared it. The first post is
        // then selected with compare set to false, so it takes effect unconditionally.
        if (titleView.text.isEmpty() && posts.isNotEmpty()) {
            onPostSelected(posts.first(), false)
        }
    }

    private fun scrollToPost(posts: List<Post>, post: Post) {
        viewPager.setCurrentItem(posts.indexOf(post), false)
    }

    // <editor-fold defaultstate="collaped" desc="Actions">
    private fun handleRequestAction(action: State.OnRequestAction) {
        // The flags are checked independently, so an action with both set shows both popups.
        if (action.isShare) showSharePostMenu(action)
        if (action.isSave) showSavePostMenu(action)
    }

    // <editor-fold defaultstate="collaped" desc="Share">

    private fun showSavePostMenu(action: State.OnRequestAction) {
        // Skips showing the popup while the activity is finishing.
        if (isFinishing) return

        // The Reddit item reads Unsave when the post is already saved; the device and wallpaper
        // items appear only when the action allows them.
        savePostPopup.menu?.let { menu ->
            menu.findItem(R.id.action_save_post_on_reddit)
                .setTitle(if (action.post.saved) R.string.action_unsave else R.string.action_save)
            menu.findItem(R.id.action_save_device).isVisible = action.isDownloadable
            menu.findItem(R.id.action_save_wallpaper).isVisible = action.isWallpaperable
        }

        savePostPopup.show()
    }

    private fun showSharePostMenu(action: State.OnRequestAction) {
        sharePostPopup.menu?.let { menu ->
            menu.findItem(R.id.action_share_text).isVisible = action.isText
            menu.findItem(R.id.action_share_link).isVisible = action.isShareable
        }

        sharePostPopup.show()
    }

    // </editor-fold>

    // <editor-fold defaultstate="collaped" desc="Save">

    private var saveDto: SaveDto? = null
    // Registered as a property initializer, so the registration happens while the activity is
    // being constructed, as the result API requires.
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onPermissionResult)

    // The icon only changes when the saved post is still the one on screen; a post from another
    // page leaves it as it is.
    private fun updateSaveButton(post: Post) {
        buttonSave.fade(true)
        if (post == currentPost)
            buttonSave.setImageResource(if (post.saved) R.drawable.ic_bookmark_active else R.drawable.ic_bookmark_not_active)
    }

    // On denial the pending request is dropped. On approval, a wallpaper save, for example, starts
    // the service with wallpaper = true and single = false.
    private fun onPermissionResult(isAllowed: Boolean) {
        if (isAllowed) saveDto?.let {
            DownloadService.start(
                caller = this@SlideShowActivity,
                post = it.post,
                wallpaper = it.isWallpaper,
                single = it.isDevice
            )
        }
        saveDto = null
    }

    fun savePost(
        post: Post,
        asReddit: Boolean = false,
        asDevice: Boolean = false,
        asWallpaper: Boolean = false
    ) {
        // A Reddit save goes through the view model and needs no storage permission. Only device
        // and wallpaper saves are parked in saveDto until the permission result arrives. From
        // Android 11 on the storage permission is never granted and the download needs none.
        if (asReddit) viewModel.savePost(post)
        else {
            // isReddit is always false here, because Reddit saves take the branch above.
            saveDto = SaveDto(post, asReddit, asDevice, asWallpaper)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) onPermissionResult(true)
            else permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collaped" desc="Voting">

    private fun updateVoteButtons(post: Post, showMessage: Boolean) {
        // Tints change only for the post on screen, compared with ==; the toast below is shown
        // even when the post is not.
        if (post == currentPost) {
            DrawableCompat.setTint(
                btnLike.drawable,
                if (post.isUpvoted()) upVoteColor
                else defaultVoteColor
            )

            DrawableCompat.setTint(
                btnDislike.drawable,
                if (post.isDownvoted()) downVoteColor
                else defaultVoteColor
            )
        }

        if (showMessage) {
            // Rebinds the bar with the updated post; compare is true, and it passes because post
            // equals currentPost.
            if (post == currentPost) onPostSelected(post, true)
            Toast.makeText(
                this,
                when (post.likes) {
                    true -> R.string.post_upvoted
                    false -> R.string.post_downvoted
                    else -> R.string.post_vote_removed
                },
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    // </editor-fold>

    // </editor-fold>

    private fun shareContent(

        post: Post,
        sharePost: Boolean = false,
        shareLink: Boolean = false,
        shareText: Boolean = false
    ) {
        val sendIntent = Intent()
        // The first flag that is set wins; with no flag set, the content is an empty string.
        val content = when {
            sharePost -> post.fullPermalink
            shareLink -> post.url
            shareText -> post.selftext
            else -> ""
        }

        // The share_text template receives the chosen content and the package id as its two format
        // arguments.
        val sharedData = String.format(
            getString(R.string.share_text),
            content,
            "com.cybetro.reddit.enhanced"
        )

        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, sharedData)
        sendIntent.type = "text/plain"
        startActivity(Intent.createChooser(sendIntent, null))
    }

    // Positions at or past the end of adapter.posts are ignored, so currentPost keeps the last
    // post it had.
    private val pagerCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (position < adapter.posts.size)
                currentPost = adapter.getPost(position)
        }
    }

    private fun setupPager() {
        viewPager.disableOverscroll()
        viewPager.adapter = adapter
        // Keeps one neighbouring page on each side alive beside the visible one.
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(pagerCallback)
    }

    // Anchored above the save button. The click listener returns true for every item, so the click
    // is always consumed.
    private fun createSavePostPopup(): PopupMenu =
        PopupMenu(this, buttonSave, Gravity.TOP).apply {
            menuInflater.inflate(
                R.menu.save_post,
                menu
            )
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_save_post_on_reddit -> savePost(
                        currentPost,
                        asReddit = true
                    )
                    R.id.action_save_device -> savePost(currentPost, asDevice = true)
                    R.id.action_save_wallpaper -> savePost(currentPost, asWallpaper = true)
                }
                true
            }
        }

    // Built like the save popup but anchored to the share button; each item picks which part of
    // currentPost is shared.
    private fun createSharePostPopup(): PopupMenu =
        PopupMenu(this, btnShare, Gravity.TOP).apply {
            menuInflater.inflate(
                R.menu.share_post,
                menu
            )
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_share_post -> shareContent(currentPost, sharePost = true)
                    R.id.action_share_link -> shareContent(
                        currentPost,
                        shareLink = true
                    )
                    R.id.action_share_text -> shareContent(
                        currentPost,
                        shareText = true
                    )
                }
                true
            }
        }

    private fun setupClickListeners() {
        btnBack.setOnClickListener { onBackPressed() }
        // Sends the post to the view model, which answers with an OnRequestAction that opens the
        // save popup.
        buttonSave.setOnClickListener {
            if (!::currentPost.isInitialized) return@setOnClickListener
            viewModel.requestPostAction(currentPost)
        }
        btnLike.setOnClickListener {
            if (!::currentPost.isInitialized) return@setOnClickListener
            viewModel.votePost(currentPost, true)
        }
        btnDislike.setOnClickListener {
            if (!::currentPost.isInitialized) return@setOnClickListener
            viewModel.votePost(currentPost, false)
        }
        btnReply.setOnClickListener {
            if (!::currentPost.isInitialized) return@setOnClickListener
            // currentFragment may be null, for example when no page fragment carries the expected
            // tag.
            ReplyFragment.show(this, currentFragment(), post = currentPost)
        }
        btnShare.setOnClickListener {
            if (!::currentPost.isInitialized) return@setOnClickListener
            viewModel.requestTextAction(currentPost)
        }
        btnFullScreen.setOnClickListener {
            if (!::currentPost.isInitialized) return@setOnClickListener
            FullScreenActivity.start(
                this@SlideShowActivity,
                viewModel.linkset,
                currentPost
            )
        }
    }

    // With compare true, the call is ignored unless the post equals currentPost; with compare
    // false, the post is always adopted. Title and subtitle binding is posted to each view's
    // queue.
    override fun onPostSelected(post: Post, compare: Boolean) {
        if (compare && (!::currentPost.isInitialized || post != currentPost)) return
        currentPost = post

        bottomBarView.visible(true)
        titleView.post { RedditUiHelper.bindTitle(this, titleView, post) }
        subtitleView.post { RedditUiHelper.bindSubtitle(subtitleView, post, postCardListener, true, true) }

        buttonSave.fade(true)
        buttonSave.setImageResource(if (post.saved) R.drawable.ic_bookmark_active else R.drawable.ic_bookmark_not_active)
        updateVoteButtons(post, false)
    }

    // Hides the visible page fragment, then shows a PostsFragment in the slideshow container. Its
    // tag is built from the subreddit or user, for example "posts:author_" followed by the name.
    private val postCardListener = object : PostCardListener {
        override fun onSubredditClick(subredditUrl: String) {
            currentFragment()?.onHiddenChanged(true)
            val request = viewModel.fetchLinkset(subreddit = subredditUrl)
            val fragment = PostsFragment.newInstance(request)
            showFragment(fragment, "posts:subreddit_$subredditUrl", R.id.containerSlideshowFragment)
        }

        override fun onUserClick(user: String, byName: Boolean) {
            currentFragment()?.onHiddenChanged(true)
            val request = viewModel.fetchLinkset(user = user)
            val fragment = PostsFragment.newInstance(request)
            showFragment(fragment, "posts:author_$user", R.id.containerSlideshowFragment)
        }
    }

    // Looks up the tag "f" followed by the current page index, for example "f3" for page 3, and
    // returns null when no fragment has that tag.
    override fun currentFragment() = supportFragmentManager.findFragmentByTag("f${viewPager.currentItem}")

    override fun onBackPressed() {
        // Overlay fragments are popped one at a time before the activity itself is closed.
        if (supportFragmentManager.backStackEntryCount >= 1) supportFragmentManager.popBackStack()
        else {
            val resultIntent = Intent()
            // Returns RESULT_OK even when no post was selected; the POST extra is added only when
            // currentPost is set.
            if (::currentPost.isInitialized)
                resultIntent.putExtra(Const.Arg.POST.name, currentPost)
            setResult(Activity.RESULT_OK, resultIntent)
            finishAfterTransition()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModelFactory is ready before any use of
        // viewModel.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        if (Settings.isSlideshowDisableScreenOff)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setupClickListeners()
        setupPager()
        // Runs after setupPager, so the adapter is already attached to the pager when arguments
        // are read.
        viewModel.readArguments(savedInstanceState, intent, adapter)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads arguments again only when the view model has no linkset yet.
        if (!viewModel.hasLinkset()) viewModel.readArguments(savedInstanceState, intent, adapter)
    }

    // Stores the linkset and, if set, the current post under the same keys the launch intent uses.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(Const.Arg.LINKSET.name, viewModel.linkset)
        if (::currentPost.isInitialized)
            outState.putSerializable(Const.Arg.POST.name, currentPost)
    }

    companion object {
        /**
         * With isOverlay true the activity starts with request code SLIDESHOW, so the result set
         * in onBackPressed has a request to answer; with false the code is null.
         */
        fun start(
            caller: Any,
            linkset: Linkset,
            post: Post? = null,
            isKill: Boolean = false,
            isOverlay: Boolean = true
        ) {
            Router(
                caller,
                SlideShowActivity::class.java,
                isKill,
                requestCode = if (isOverlay) Const.Code.SLIDESHOW else null
            )
                .putExtra(Const.Arg.LINKSET, linkset)
                .putExtra(Const.Arg.POST, post)
                .start()
        }
    }

    // <editor-fold defaultstate="collapsed" desc="IPostCardListener">
    override fun onLoadMore() = viewModel.loadNextPage()
    // navigateToPosts is not used; the user is always opened with byName false.
    override fun onAuthorClick(user: String, navigateToPosts: Boolean) =
        postCardListener.onUserClick(user, false)

    // The linkset's subreddit takes precedence over the subreddit passed in.
    override fun onSearch(query: String, subreddit: String?) = SearchActivity.start(
        this@SlideShowActivity,
        viewModel.linkset.subreddit ?: subreddit,
        query
    )

    // active is forwarded as compare, so an active post only updates the bar if it is already the
    // current one.
    override fun setPostActive(post: Post, active: Boolean) = onPostSelected(post, active)

    override fun onPostLeft(post: Post) {}

    // Clearing the title makes the next renderPosts select the first post again.
    override fun onPostClosed() {
        titleView.text = ""
        subtitleView.text = ""
    }

    // Holds a pending device or wallpaper save while the permission prompt is open;
    // onPermissionResult clears it.
    private data class SaveDto(
        val post: Post,
        val isReddit: Boolean,
        val isDevice: Boolean,
        val isWallpaper: Boolean
    )
    // </editor-fold>

}
