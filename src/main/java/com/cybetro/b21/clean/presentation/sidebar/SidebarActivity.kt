/*
 * Displays a subreddit's sidebar and lets the user join or favorite it. The URL and/or Subreddit
 * passed as intent extras go to SidebarViewModel.loadSubreddit. Every result comes back through
 * one state LiveData that handleState dispatches. Join and favorite requests arrive through the
 * SidebarListener callbacks and go to the view model, which answers with OnSubredditJoin; that
 * state rebinds the sidebar and shows a toast.
 */
package com.cybetro.b21.clean.presentation.sidebar

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import com.cybetro.b21.Const.Arg.SUBREDDIT
import com.cybetro.b21.Const.Arg.SUBREDDIT_URL
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.Router
import com.cybetro.b21.clean.presentation.sidebar.holders.SidebarAbout
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.normalizeName
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.BindActivity
import com.cybetro.reddit.enhanced.R
import kotlinx.android.synthetic.main.activity_sidebar.*

class SidebarActivity : BindActivity(R.layout.activity_sidebar), SidebarListener {
    companion object {
        fun launch(caller: Any, subredditUrl: String? = null, subreddit: Subreddit? = null) {
            Router(caller, SidebarActivity::class.java)
                .putExtra(SUBREDDIT_URL, subredditUrl)
                .putExtra(SUBREDDIT, subreddit)
                .start()
        }
    }

    private val viewModel: SidebarViewModel by viewModels { viewModelFactory }
    // Takes the URL extra when present, otherwise the URL of the Subreddit extra. The cast is not
    // a safe cast, so at least one of the two extras must be supplied.
    private val subredditName by lazy {
        (intent.getStringExtra(SUBREDDIT_URL.name) ?: (intent.getSerializableExtra(SUBREDDIT.name) as Subreddit).url)
            .normalizeName()
    }
    // Clears whatever contentView holds before the about layout goes in, once; a later subreddit
    // is bound into the same layout.
    private val sidebarAbout by lazy { contentView.removeAllViews(); SidebarAbout(this, this, contentView) }

    private fun setupViews() {
        titleView.text = subredditName

        backButton.setOnClickListener { onBackPressed() }
    }

    // A null state or any unmatched state is ignored.
    private fun handleState(state: SidebarViewModel.State?) {
        when (state) {
            is SidebarViewModel.State.OnSubreddit -> showSubreddit(state.subreddit)
            is SidebarViewModel.State.OnSubredditJoin -> showJoinResult(state.subreddit, state.isFavorite)
            is SidebarViewModel.State.OnError -> showError(state.t)
            else -> {}
        }
    }

    private fun showSubreddit(subreddit: Subreddit) {
        sidebarAbout.bind(subreddit)
        // Switches the flipper to its second child once data exists to show.
        viewFlipper.displayedChild = 1
    }

    // The isFavorite flag says which action finished, favorite or join, not the subreddit's own
    // favorite state.
    private fun showJoinResult(subreddit: Subreddit, isFavorite: Boolean) {
        sidebarAbout.bind(subreddit)

        // The action kind picks the message pair, and the subreddit's current flag picks the
        // message within it; e.g. isFavorite=true with subreddit.isFavorite=true gives
        // subreddit_favorited.
        val text = if (isFavorite) {
            if (subreddit.isFavorite) R.string.subreddit_favorited else R.string.subreddit_unfavorited
        } else {
            if (subreddit.isSubscribed) R.string.subreddit_joined else R.string.subreddit_left
        }

        // The chosen string resource is expected to contain one placeholder, which is filled with
        // the display name.
        val message = String.format(getString(text), subreddit.displayName)

        Toast.makeText(this, message, Toast.LENGTH_SHORT)
            .show()
    }

    override fun observeViewModel() {
        observe(viewModel.state, ::handleState)
    }

    override fun joinSubreddit(subreddit: Subreddit) {
        viewModel.join(subreddit)
    }

    override fun favoriteSubreddit(subreddit: Subreddit) {
        viewModel.toggleFavorite(subreddit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModelFactory is already set if anything
        // during base setup first reads viewModel.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        setupViews()

        // Uses a safe cast here, so a missing Subreddit extra reaches the view model as null
        // instead of failing.
        viewModel.loadSubreddit(
            intent.getStringExtra(SUBREDDIT_URL.name),
            intent.getSerializableExtra(SUBREDDIT.name) as? Subreddit
        )
    }

}
