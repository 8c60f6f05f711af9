/*
 * Base for the custom feed editing fragments: each one shares a CustomFeedViewModel scoped to the
 * hosting activity, and every state it emits is routed to showError, showSubreddit or
 * onSubredditAdded.
 */
package com.cybetro.b21.clean.presentation.edit_custom_feed.fragments

import androidx.annotation.LayoutRes
import androidx.fragment.app.activityViewModels
import com.cybetro.b21.clean.presentation.edit_custom_feed.CustomFeedViewModel
import com.cybetro.b21.ext.observe
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.BindFragment

abstract class AbsCustomFeedFragment(@LayoutRes layoutRes: Int) : BindFragment(layoutRes) {
	/**
	 * Activity scope lets sibling fragments read and edit the same view model instance.
	 */
	protected val viewModel by activityViewModels<CustomFeedViewModel> { viewModelFactory }

	override fun observeViewModel() {
		observe(viewModel.stateLiveData) {
			// Any other state is ignored.
			when(it) {
				is CustomFeedViewModel.State.OnError     -> showError(it.t)
				is CustomFeedViewModel.State.OnSubreddit -> showSubreddit(it.subreddit)
				is CustomFeedViewModel.State.OnSubredditAdded   -> onSubredditAdded(it.displayName)
			else -> {}
			}
		}
	}

	abstract fun showSubreddit(subreddit: Subreddit)
	protected open fun onSubredditAdded(displayName: String){}
}
