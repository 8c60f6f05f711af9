/*
 * Hosts the screen for composing and submitting a post to a community, with self-text, media and
 * link tabs. The view model drives it through one state stream: OnReady fills the community
 * picker, OnCommunityReady rebuilds the flair menu and limits the tabs, OnImageReady shows the
 * chosen picture, OnError re-enables submitting, and OnPostCreated opens the new post. Tab
 * positions, TabType.page values and ViewFlipper child indices are kept equal, so a tab position
 * can stand for a page everywhere. The submit button is recomputed on every text change, tab
 * switch and image update from the title and the active tab's content.
 */
package com.cybetro.b21.clean.presentation.submit_post

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.ViewFlipper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.addTextChangedListener
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.cybetro.b21.Const
import com.cybetro.b21.GlideApp
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.Router
import com.cybetro.b21.clean.presentation.link_dispatcher.LinkDispatcherActivity
import com.cybetro.b21.clean.presentation.submit_post.SubmitViewModel.State
import com.cybetro.b21.clean.presentation.submit_post.SubmitViewModel.SubredditData
import com.cybetro.b21.ext.alert
import com.cybetro.b21.ext.dpToPx
import com.cybetro.b21.ext.enable
import com.cybetro.b21.ext.hideKeyboard
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.permission
import com.cybetro.b21.ext.visible
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.BindActivity
import com.cybetro.reddit.enhanced.R
import com.cybetro.b21.R as AppR

class SubmitPostActivity : BindActivity(R.layout.activity_submit_post) {
    /**
     * Built on first show; community names are added by setSubreddits.
     */
    private val subredditsPopup by lazy { createSubredditMenu() }
    /**
     * Anchored to the flair button; its items and click listener are replaced each time community
     * data arrives.
     */
    private val linkFlairPopup by lazy {
        PopupMenu(this, findViewById<MaterialButton>(AppR.id.buttonLinkFlair))
    }
    /**
     * viewModelFactory is injected in onCreate before the view model is first used.
     */
    private val viewModel by viewModels<SubmitViewModel> { viewModelFactory }
    /**
     * Registered at construction, because Activity Result launchers must be registered before the
     * activity is started.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onPermissionResult(it) }

    /**
     * page is both the tab position and the ViewFlipper child index, so the three values must stay
     * 0, 1, 2 in that order.
     */
    enum class TabType(
        @StringRes val title: Int,
        @DrawableRes val icon: Int? = null,
        val page: Int
    ) {
        SELF(R.string.post_type_post, page = 0),
        MEDIA(R.string.post_type_image_video, page = 1),
        LINK(R.string.post_type_link, page = 2)
    }

    companion object {
        /**
         * The caller can only turn off community selection when it also passes a community URL;
         * with no URL the picker is always selectable.
         */
        fun start(caller: Any, subredditUrl: String? = null, selectableSubs: Boolean = true) {
            Router(caller, SubmitPostActivity::class.java)
                .putExtra(
                    Const.Arg.SUBREDDIT_URL,
                    subredditUrl
                )
                .putExtra(
                    Const.Arg.SELECTABLE_SUBS,
                    subredditUrl == null || selectableSubs
                )
                .start()
        }
    }

    /**
     * The media chooser opens only when every requested permission is granted; if any is denied
     * nothing is shown. Item 0 takes a photo and item 1 picks one from the gallery.
     */
    private fun onPermissionResult(result: Map<String, Boolean>) {
        if (result.values.all { it }) {
            val items = arrayOf(
                R.string.choose_media_type_camera_photo,
                R.string.choose_media_type_gallery_photo
            ).map { getString(it) }.toTypedArray()

            alert(
                items = items,
                onItemSelected = { which, _ ->
                    when (which) {
                        0 -> viewModel.takePicture(this)
                        1 -> viewModel.pickImage(this)
                        2 -> viewModel.pickVideo(this)
                    }
                }
            )
        }
    }

    private fun selectMedia() {
        alert(
            items = arrayOf(
                R.string.choose_media_type_camera_photo,
                R.string.choose_media_type_gallery_photo
            ).map { getString(it) }.toTypedArray(),
            onItemSelected = { which, _ ->
                when (which) {
                    0 -> permission(Manifest.permission.CAMERA, { viewModel.takePicture(this) })
                    1 -> viewModel.pickImage(this)
                    2 -> viewModel.pickVideo(this)
                }
            }
        )
    }

    private fun onClearTitleClick() {
        findViewById<TextInputEditText>(AppR.id.input).setText("")
    }

    private fun onClearLinkClick() {
        findViewById<TextInputEditText>(AppR.id.inputLink).setText("")
    }

    private fun onPickMediaClick() = launchPermissions()

    private fun onRemoveImageClick() {
        viewModel.clearImage()
    }

    private fun onSubredditClick() = subredditsPopup.show()

    private fun onLinkFlairClick() = linkFlairPopup.show()

    /**
     * Progress is shown and the button disabled until the view model reports a result; showError
     * undoes both on failure.
     */
    private fun onSubmitClick() {
        findViewById<ProgressBar>(AppR.id.submitProgressBar).visible(true)
        findViewById<MaterialButton>(AppR.id.buttonSubmit).enable(false)

        val title = findViewById<TextInputEditText>(AppR.id.input).text.toString()
        val body = findViewById<TextInputEditText>(AppR.id.inputSelfText).text.toString()
        val link = findViewById<TextInputEditText>(AppR.id.inputLink).text.toString()

        // Maps the selected position back to a type, e.g. position 2 gives LINK; with no tab
        // selected (position -1) it falls back to SELF.
        val tabType = TabType.values()
            .firstOrNull { it.page == findViewById<TabLayout>(AppR.id.tabLayout).selectedTabPosition }
            ?: TabType.SELF

        viewModel.submit(title, body, link, tabType)
    }

    private fun onBackClick() {
        confirmClose()
    }

    private fun onSubredditMenuItemClick(item: MenuItem): Boolean {
        selectCommunity(item.title.toString())
        return true
    }

    /**
     * Flair items use their index in data.flairList as the item id, so the id looks the flair up
     * directly. Returning false for an id that no longer matches a flair leaves the click
     * unhandled and the button unchanged.
     */
    private fun onLinkFlairSelected(data: SubredditData?, item: MenuItem): Boolean {
        val flair = data?.flairList?.getOrNull(item.itemId)
        // item id -1 is the "no link flair" entry
        if (flair == null && item.itemId != -1) return false
        val text = if (item.itemId == -1) getString(R.string.action_link_flair) else item.title
        // Picking the "no link flair" entry restores the button's default label and clears the
        // flair in the view model.
        return findViewById<MaterialButton>(AppR.id.buttonLinkFlair).setTextAndRun(text) {
            viewModel.setFlair(if (item.itemId == -1) null else flair)
        }
    }

    private fun launchPermissions() {
        // From Android 11 on the storage permission is never granted, so only the camera is asked for.
        permissionLauncher.launch(
            listOfNotNull(
                Manifest.permission.WRITE_EXTERNAL_STORAGE.takeIf { Build.VERSION.SDK_INT < Build.VERSION_CODES.R },
                Manifest.permission.CAMERA
            ).toTypedArray()
        )
    }

    /**
     * The submit state is refreshed first because, on the media tab, enabling depends on
     * viewModel.hasImage().
     */
    private fun updateImage(path: String?) {
        updateSubmitButton()

        // Either the preview with its remove button or the pick button is visible, never both.
        findViewById<ImageView>(AppR.id.imageView).visible(path != null)
        findViewById<ImageButton>(AppR.id.buttonRemoveImage).visible(path != null)
        findViewById<MaterialButton>(AppR.id.buttonPicture).visible(path == null)

        if (path != null) {
            GlideApp.with(this).load(path)
                .transform(RoundedCorners(dpToPx(12)))
                .into(findViewById<ImageView>(AppR.id.imageView))
        } else
            findViewById<ImageView>(AppR.id.imageView).setImageBitmap(null)

    }


    /**
     * A title is always required. The self tab needs nothing else (the body is optional), the link
     * tab needs non-empty link text, and the media tab needs an image. Example: on the link tab
     * with title "x" and an empty link the button stays disabled.
     */
    private fun updateSubmitButton() {
        val isLinkOrMediaTab = !isSelfTab()
        val hasLinkOrMedia = if (!isLinkOrMediaTab) true else {
            if (isLinkTab())
                !findViewById<TextInputEditText>(AppR.id.inputLink).text.isNullOrEmpty()
            else if (isMediaTab())
                viewModel.hasImage()
            else false
        }

        val hasTitle = !findViewById<TextInputEditText>(AppR.id.input).text.isNullOrEmpty()

        findViewById<MaterialButton>(AppR.id.buttonSubmit).enable(
            hasTitle && hasLinkOrMedia
        )
    }


    /**
     * Every view model state is handled here; this is the only path by which view model results
     * reach the views.
     */
    override fun onCreateViewModel() {
        observe(viewModel.state) { state ->
            when (state) {
                is State.OnImageReady -> updateImage(state.path)
                is State.OnError -> showError(state.t)
                is State.OnReady -> bindReady(state)
                is State.OnCommunityReady -> onCommunityReady(state.data)
                is State.OnPostCreated -> openLink(state.postUrl)
            }
        }
    }

    /**
     * Resets the submit controls before the base handling so a failed submit can be retried.
     */
    override fun showError(e: Throwable?, finishOnDismiss: Boolean, message: String?, onRetry: (() -> Unit)?) {
        findViewById<ProgressBar>(AppR.id.submitProgressBar).visible(false, true)
        findViewById<MaterialButton>(AppR.id.buttonSubmit).enable(true)
        super.showError(e, finishOnDismiss, message, onRetry)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from the camera or gallery are passed on so the view model can resolve the
        // picture and emit OnImageReady.
        viewModel.onActivityResult(requestCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is ready for the viewModels
        // delegate.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setupToolbar()
        // Tabs are created before listeners so tab positions exist when updateSubmitButton first
        // reads them.
        createTabs()
        setupListeners()

        val subredditUrl = intent.getStringExtra(Const.Arg.SUBREDDIT_URL.name)
        // Extras are read back by each key's name; if the flag is missing, community selection
        // stays enabled.
        val selectableSubs = intent.getBooleanExtra(Const.Arg.SELECTABLE_SUBS.name, true)
        viewModel.loadCommunities(subredditUrl, selectableSubs)
    }

    /**
     * Only the positive button closes the screen; choosing no just dismisses the dialog.
     */
    private fun confirmClose(): AlertDialog {
        return alert(
            R.string.confirm_close_submit_post, R.string.confirm_close_submit_post_message,
            positiveButtonLabel = R.string.yes,
            negativeButtonLabel = R.string.no,
            onPositiveButtonClick = { finishAfterTransition() }
        )
    }

    private fun setupListeners() {
        findViewById<ImageButton>(AppR.id.buttonClearTitle).setOnClickListener { onClearTitleClick() }
        findViewById<ImageButton>(AppR.id.buttonClearLink).setOnClickListener { onClearLinkClick() }
        findViewById<MaterialButton>(AppR.id.buttonPicture).setOnClickListener { onPickMediaClick() }
        findViewById<ImageButton>(AppR.id.buttonRemoveImage).setOnClickListener { onRemoveImageClick() }
        findViewById<MaterialButton>(AppR.id.buttonSubreddit).setOnClickListener { onSubredditClick() }
        findViewById<MaterialButton>(AppR.id.buttonLinkFlair).setOnClickListener { onLinkFlairClick() }
        findViewById<MaterialButton>(AppR.id.buttonSubmit).run {
            setOnClickListener { onSubmitClick() }
            // Starts disabled because the title is empty until the user types.
            enable(false)
        }

        findViewById<TextInputEditText>(AppR.id.input).addTextChangedListener(onTextChanged = { _, _, _, _ ->
            updateSubmitButton()
        })
        // The body is never required, but this keeps the button state current on every edit.
        findViewById<TextInputEditText>(AppR.id.inputSelfText).addTextChangedListener(onTextChanged = { _, _, _, _ ->
            updateSubmitButton()
        })
        findViewById<TextInputEditText>(AppR.id.inputLink).addTextChangedListener(onTextChanged = { _, _, _, _ ->
            updateSubmitButton()
        })
    }

    private fun createSubredditMenu(): PopupMenu {
        return PopupMenu(this, findViewById<MaterialButton>(AppR.id.buttonSubreddit))
            .also {
                // Community items all share id 0, so the click handler works from the item title
                // instead.
                it.setOnMenuItemClickListener { item -> onSubredditMenuItemClick(item) }
            }
    }

    private fun createTabs() {
        // Sorting by page makes each tab's position equal its page, which the isXTab helpers and
        // getTabAt depend on. The TabType tag lets onTabSelected tell tabs apart without
        // positions.
        TabType.values()
            .sortedBy { it.page }
            .forEach {
                val tab = findViewById<TabLayout>(AppR.id.tabLayout)
                    .newTab()
                    .setText(it.title)
                    .setTag(it)

                if (it.icon != null) tab.setIcon(it.icon)
                findViewById<TabLayout>(AppR.id.tabLayout).addTab(tab)
            }

        findViewById<TabLayout>(AppR.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                hideKeyboard()
                updateSubmitButton()
                // The flipper child indices here match each TabType's page.
                when (tab?.tag) {
                    TabType.SELF -> findViewById<ViewFlipper>(AppR.id.viewFlipper).displayedChild = 0
                    TabType.MEDIA -> findViewById<ViewFlipper>(AppR.id.viewFlipper).displayedChild = 1
                    TabType.LINK -> findViewById<ViewFlipper>(AppR.id.viewFlipper).displayedChild = 2
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun setupToolbar() {
        findViewById<ImageButton>(AppR.id.buttonClose).setOnClickListener { onBackClick() }
    }


    private fun isLinkTab() = findViewById<TabLayout>(AppR.id.tabLayout).selectedTabPosition == TabType.LINK.page
    private fun isMediaTab() =
        findViewById<TabLayout>(AppR.id.tabLayout).selectedTabPosition == TabType.MEDIA.page

    private fun isSelfTab() = findViewById<TabLayout>(AppR.id.tabLayout).selectedTabPosition == TabType.SELF.page
    private fun setSubreddits(list: List<String>, selected: String, enabled: Boolean) {
        // Only adds items and never clears the menu.
        list.forEach { subredditsPopup.menu.add(0, 0, 0, it) }

        findViewById<MaterialButton>(AppR.id.buttonSubreddit).text = selected
        findViewById<MaterialButton>(AppR.id.buttonSubreddit).enable(enabled)
    }

    /**
     * Setting the button text and starting the load happen together; the community progress bar
     * stays up until OnCommunityReady hides it.
     */
    private fun selectCommunity(s: String) {
        findViewById<MaterialButton>(AppR.id.buttonSubreddit).setTextAndRun(s) {
            findViewById<ProgressBar>(AppR.id.communityProgressBar).visible(true)
            viewModel.selectCommunity(it)
        }
    }

    private fun onCommunityReady(data: SubredditData?) {
        findViewById<ProgressBar>(AppR.id.communityProgressBar).visible(false)
        findViewById<MaterialButton>(AppR.id.buttonLinkFlair).run {
            setText(R.string.action_link_flair)
            // The flair button is shown only when the community has at least one flair.
            visible(!data?.flairList.isNullOrEmpty())
        }

        with(linkFlairPopup.menu) {
            clear()
            // Id -1 marks the "no link flair" entry so it cannot clash with a flair index, which
            // starts at 0.
            add(0, -1, 0, R.string.no_link_flair)
            data?.flairList?.forEachIndexed { index, flair ->
                linkFlairPopup.menu.add(0, index, 0, flair.text)
            }
        }

        // The listener captures this data, so a flair pick is always resolved against the
        // community that built the menu.
        linkFlairPopup.setOnMenuItemClickListener { item ->
            onLinkFlairSelected(data, item)
        }

        updateTabs(data?.subreddit?.submissionType)
    }

    private fun openLink(s: String) {
        LinkDispatcherActivity.open(this, Uri.parse(s), true)
    }

    private fun bindReady(state: State.OnReady) {
        setSubreddits(state.communities, state.selected, state.isSelectableCommunity)
        // A preselected community starts loading its flairs and submission type straight away; an
        // empty name leaves the picker unselected.
        if (state.selected.isNotEmpty()) selectCommunity(state.selected)
    }

    /**
     * Returns true so it can serve directly as a menu click listener's result, marking the click
     * as handled.
     */
    private fun MaterialButton.setTextAndRun(
        text: CharSequence,
        function: (String) -> Unit
    ): Boolean {
        setText(text)
        function(text.toString())
        return true
    }

    private fun updateTabs(type: Subreddit.SubmissionType?) {
        // Unknown submission type leaves all tabs as they are.
        if (type == null) return

        var tabsVisible = emptyList<TabType>()
        var tabToActivate: TabType? = null

        when (type) {
            // A self-only community disables the media and link tabs and forces the self tab.
            Subreddit.SubmissionType.SELF -> {
                tabsVisible = listOf(TabType.MEDIA, TabType.LINK)
                tabToActivate = TabType.SELF
            }
            // A link-only community disables the self tab and moves off it to the link tab only if
            // it is currently selected.
            Subreddit.SubmissionType.LINK -> {
                tabsVisible = listOf(TabType.SELF)

                if (findViewById<TabLayout>(AppR.id.tabLayout).selectedTabPosition == TabType.SELF.page)
                    tabToActivate = TabType.LINK
            }
            else -> {}
        }

        // tabs in the list are disabled, the rest enabled
        TabType.values().forEach {
            findViewById<TabLayout>(AppR.id.tabLayout).getTabAt(it.page)?.view?.enable(!tabsVisible.contains(it))
        }

        tabToActivate?.let {
            findViewById<TabLayout>(AppR.id.tabLayout).getTabAt(it.page)?.select()
            // Set directly as well, because selecting an already selected tab fires
            // onTabReselected rather than onTabSelected, which would skip the flipper update.
            findViewById<ViewFlipper>(AppR.id.viewFlipper).displayedChild = it.page
        }

    }


}
