/*
 * Lists the subreddits in the shared custom feed and lets the user remove one or open its posts.
 * The adapter reports row clicks back through SubredditsAdapter.Listener; a full subreddit state
 * rebuilds the list, while an added subreddit is passed to the adapter and confirmed with a toast.
 */
package com.cybetro.b21.clean.presentation.edit_custom_feed.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.edit_custom_feed.SubredditsAdapter
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.ext.alert
import com.cybetro.b21.ext.toSubredditUrl
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.reddit.enhanced.R
import java.util.UUID
import com.cybetro.b21.R as ViewR

class CustomFeedSubredditsFragment : AbsCustomFeedFragment(R.layout.fragment_custom_feed_subreddits), SubredditsAdapter.Listener {

	private val adapter = SubredditsAdapter(this)
	private fun setupRecycler() {
		requireView().findViewById<RecyclerView>(ViewR.id.recyclerView).adapter = adapter
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		setupRecycler()


	}

	override fun showSubreddit(subreddit: Subreddit) {
		// Waits until the lifecycle is at least CREATED, then replaces the rows with the names
		// sorted; a null list shows as empty.
		lifecycleScope.launchWhenCreated {
			adapter.reset().insert(subreddit.subreddits.orEmpty().sorted())
		}
	}

	override fun onSubredditAdded(displayName: String) {
		adapter.add(arrayOf(displayName))
		Toast.makeText(requireActivity(), String.format(getString(R.string.subreddit_added_to_custom), displayName), Toast.LENGTH_SHORT).show()
	}

	override fun onRemoveClick(subreddit: String) {
		val message = String.format(getString(R.string.confirm_remove_subreddit_from_custom_message), subreddit, viewModel.subreddit.displayName)
		// Removal runs only on the left (yes) button, updating both view model and adapter so the
		// list matches without a reload.
		alert(requireActivity(), R.string.confirm_remove_subreddit_from_custom, message = message, leftText = R.string.yes, rightText = R.string.no, left = {
			viewModel.removeSubreddit(subreddit)
			adapter.remove(subreddit)
		})
	}

	override fun onEditClick(subreddit: String) {
		// A random back stack name gives each opened posts screen its own entry.
		showFragment(
			fragment = PostsFragment.newInstance(viewModel.fetchLinkset(subreddit.toSubredditUrl())),
			addToBackStack = UUID.randomUUID().toString(),
			layout = R.id.customFeedFragmentContainer
		)
	}

	override fun onAttach(context: Context) {
		appComponent.inject(this)
		super.onAttach(context)
	}
}
