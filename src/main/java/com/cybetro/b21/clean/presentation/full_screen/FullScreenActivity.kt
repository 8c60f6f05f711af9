/*
 * Shows one post's media full-screen, with its title and a close button. onCreate hands the intent
 * extras to FullScreenViewModel. Its OnPost state makes showPost fill the title, prepare
 * mediaViewUseCase in contentview and ask the view model for media info. OnMediaReady then binds
 * that info into the same use case. The lifecycle callbacks forward to mediaViewUseCase, and
 * onResume registers this activity as its listener.
 */
package com.cybetro.b21.clean.presentation.full_screen

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.activity.viewModels
import com.cybetro.b21.Const
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.domain.media.IMediaViewUseCase
import com.cybetro.b21.clean.domain.media.IPostMediaListener
import com.cybetro.b21.clean.presentation.Router
import com.cybetro.b21.ext.observe
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.BindActivity
import com.cybetro.reddit.enhanced.R
import kotlinx.android.synthetic.main.activity_full_screen.*
import javax.inject.Inject

class FullScreenActivity : BindActivity(R.layout.activity_full_screen),
    IPostMediaListener {
    private val viewModel by viewModels<FullScreenViewModel> { viewModelFactory }

    @Inject
    lateinit var mediaViewUseCase: IMediaViewUseCase

    override fun onCreateViewModel() {
        observe(viewModel.state) { state ->
            when (state) {
                is FullScreenViewModel.State.OnError -> showError(state.t)
                is FullScreenViewModel.State.OnPost -> showPost(state.post)
                is FullScreenViewModel.State.OnMediaReady -> mediaViewUseCase.bindMediaInfo(state.info)
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the injected fields are set before the base
        // class and the observers use them.
        appComponent.inject(this)
        // The window feature and fullscreen flags are set before super.onCreate, because
        // requestWindowFeature must run before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        super.onCreate(savedInstanceState)
        setupCloseButton()

        // The linkset extra is cast with a plain as, so starting without one throws here, while
        // the post extra below is optional.
        viewModel.setLinkset(intent.getSerializableExtra(Const.Arg.LINKSET.name) as Linkset)
        // selectPost emits OnPost, and the observer then calls showPost for this post. A start
        // without a post shows none.
        (intent.getSerializableExtra(Const.Arg.POST.name) as? Post)?.let { viewModel.selectPost(it) }
    }

    private fun setupCloseButton() {
        closeButton.setOnClickListener { finishAfterTransition() }
    }

    private fun showPost(post: Post) {
        title0.text = post.title
        // fullscreen = true is passed to prepare, and media(post) is called only after it, so the
        // view exists before OnMediaReady binds info into it.
        mediaViewUseCase.prepare(this, contentview, post, fullscreen = true)
        viewModel.media(post)
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaViewUseCase.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mediaViewUseCase.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The listener and the mute setting are applied on every resume, so a change to
        // Settings.isMuteVideo takes effect when the screen returns.
        mediaViewUseCase.setListener(this)
        mediaViewUseCase.setMuted(Settings.isMuteVideo)
        mediaViewUseCase.onResume()
    }

    override fun onStop() {
        super.onStop()
        // The media is released on stop as well as on destroy, and onResume sets the listener
        // again when the activity comes back.
        mediaViewUseCase.onDestroy()
    }

    companion object {
        /**
         * post may be null, and then no post is shown. The SLIDESHOW request code lets the caller
         * recognise this activity's result.
         */
        fun start(caller: Any, linkset: Linkset, post: Post?) {
            Router(caller, FullScreenActivity::class.java, requestCode = Const.Code.SLIDESHOW)
                .putExtra(Const.Arg.LINKSET, linkset)
                .putExtra(Const.Arg.POST, post)
                .start()
        }
    }
}
