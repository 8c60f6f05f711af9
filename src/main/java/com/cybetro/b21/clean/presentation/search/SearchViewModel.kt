/*
 * Runs link searches and loads recent search filters, publishing every outcome through the single
 * state LiveData. The domain, subreddit and author fields hold the current refinements and act as
 * defaults for prepareSearch. Each public operation returns the Job from
 * CoroutineViewModel.launch.
 */
package com.cybetro.b21.clean.presentation.search

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.ISearchUseCase
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.SearchFilter
import com.cybetro.b21.utils.CoroutineViewModel
import kotlinx.coroutines.Job
import javax.inject.Inject

class SearchViewModel @Inject constructor(
	private val linksetUseCase: ILinksetUseCase,
	private val searchUseCase: ISearchUseCase
) : CoroutineViewModel() {

	var domain: String? = null
	var subreddit: String? = null
	var author: String? = null

	val state = MutableLiveData<State>()

	sealed class State {
		data class OnQuery(val linkset: Linkset) : State()
		data class OnRecent(val list: List<SearchFilter>) : State()
		data class OnError(val t: Throwable) : State()
	}

	/**
	 * Setting the value to null stops the last state from being delivered again to observers that
	 * attach later.
	 */
	fun clearState() {
		state.value = null
	}

	/**
	 * Passing false for shouldSearch skips searchUseCase.search, so replaying a stored filter runs
	 * only the linkset lookup.
	 */
	fun searchFromFilter(item: SearchFilter): Job = prepareSearch(item.query, item.subreddit, item.author, item.domain, false)


	/**
	 * The default arguments are evaluated at call time, so they use whatever the refinement fields
	 * hold at that moment.
	 */
	fun prepareSearch(
		query: String,
		subreddit: String? = this.subreddit,
		author: String? = this.author,
		domain: String? = this.domain,
		shouldSearch: Boolean = true
	): Job = launch({
		if (shouldSearch)
			searchUseCase.search(query, author, domain, subreddit)

		// buildQuery merges author and domain into the query string, while subreddit goes to find
		// as a separate argument.
		val fixedQuery = linksetUseCase.buildQuery(author, query, domain)
		linksetUseCase.find(subreddit, query = fixedQuery)
	}, onException = {
		state.value = State.OnError(it)
	}, onResult = {
		state.value = State.OnQuery(it!!)
	})

	fun recent(): Job = launch({ searchUseCase.recent() }, onResult = {
		state.value = State.OnRecent(it!!)
	})
}
