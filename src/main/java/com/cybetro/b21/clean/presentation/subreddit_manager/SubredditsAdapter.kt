package com.cybetro.b21.clean.presentation.subreddit_manager

import androidx.databinding.ViewDataBinding
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.databinding.ItemSubredditBinding
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R

/**
 * type is passed to every row binding so rows can differ per tab.
 */
class SubredditsAdapter(
	private val type: SubredditManagerType,
	private val sessionUseCase: ISessionUseCase,
	private val listener: Listener
) : CoreBindAdapter<Subreddit>() {

	override fun layoutRes(position: Int): Int = R.layout.item_subreddit

	override fun onBind(binding: ViewDataBinding, position: Int) {
		(binding as? ItemSubredditBinding)?.also {
			it.bind(items[position], type, listener, sessionUseCase)
			// Called after bind, so the listener sees an already bound row.
			listener.onItemBound(it)
		}
	}

	/**
	 * Every callback defaults to a no-op except onSubredditClick, which each implementer must
	 * supply.
	 */
	interface Listener {
		fun onFavoriteToggled(subreddit: Subreddit) {}
		fun onAddToCustomFeed(subreddit: Subreddit) {}

		fun onSubredditToggled(subreddit: Subreddit, subscribe: Boolean) {}
		fun onEditSubreddit(subreddit: Subreddit) {}
		fun onSubredditClick(url: String)

		fun onItemBound(binding: ItemSubredditBinding) {}
	}
}
