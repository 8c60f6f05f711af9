/*
 * Takes a link from the launching intent's data and passes it to the view model for
 * classification. It then reacts to the state the view model posts. A subreddit result loads a
 * posts fragment into this screen, and a post result starts the slideshow with that post and its
 * linkset. A null state does nothing.
 */
package com.cybetro.b21.clean.presentation.link_dispatcher

import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.Router
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.clean.presentation.slideshow.SlideShowActivity
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.toSubredditUrl
import com.cybetro.b21.utils.BindActivity
import com.cybetro.reddit.enhanced.R

class LinkDispatcherActivity : BindActivity(R.layout.activity_link_dispatcher) {
    private val viewModel by viewModels<LinkDispatcherViewModel> { viewModelFactory }

    companion object {
        /**
         * Starts this screen through Router with the uri stored as intent data, which onCreate
         * later reads back and passes to checkUrl.
         */
        fun open(caller: Any, uri: Uri, isAnimated: Boolean) = Router(
            caller = caller,
            activity = LinkDispatcherActivity::class.java,
            isAnimated = isAnimated,
            config = { data = uri }
        ).start()
    }

    override fun observeViewModel() {
        observe(viewModel.state, ::deliverState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModelFactory is set before the lazy
        // viewModel can be created.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        viewModel.checkUrl(intent.data)
    }

    override fun onPause() {
        super.onPause()
        // Passing zero as both resource ids turns off the transition animation when this screen is
        // left.
        overridePendingTransition(0, 0)
    }

    private fun deliverState(state: LinkDispatcherViewModel.State?) {
        when (state) {
            is LinkDispatcherViewModel.State.OnSubreddit -> {
                openSubreddit(state.url)
            }
            is LinkDispatcherViewModel.State.OnPost -> {
                val result = state.linkset
                SlideShowActivity.start(
                    this@LinkDispatcherActivity,
                    result, state.post, true, false
                )
            }
            else -> {}
        }
    }

    private fun openSubreddit(url: String) {
        val fragment = PostsFragment.newInstance(
            linkset = viewModel.loadLinkset(subreddit = url.toSubredditUrl())
        )

        replaceFragment(fragment)
    }
}
