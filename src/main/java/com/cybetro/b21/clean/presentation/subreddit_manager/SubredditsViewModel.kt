/*
 * Chooses which manager tabs to show from the login state and publishes the list once through
 * state.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType.*
import com.cybetro.b21.utils.CoroutineViewModel
import javax.inject.Inject

class SubredditsViewModel @Inject constructor(
	private val sessionUseCase: ISessionUseCase
) : CoroutineViewModel() {

	val state = MutableLiveData<State>()

	fun loadTabs() {
		// A logged-in session gets five tabs, while a logged-out one gets POPULAR followed by
		// SEARCH.
		val list = if (sessionUseCase.isLoggedIn()) listOf(
			MINE, CUSTOM,
			SEARCH,
			POPULAR, ALL_MAIN
		 )
		else listOf(
			POPULAR, SEARCH
		)

		// Setting value directly requires the main thread.
		state.value = State.OnTabReady(list)
	}

	sealed class State {
		data class OnTabReady(val types: List<SubredditManagerType>) : State()
	}
}
