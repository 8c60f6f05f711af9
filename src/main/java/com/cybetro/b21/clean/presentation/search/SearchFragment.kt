/*
 * Drives the search form: the user types a query and narrows it by subreddit, author and domain,
 * and SearchViewModel answers through its state with recent searches, an error or a Linkset that
 * opens PostsFragment. The three filters live on the view model. Each onQueryTune method both
 * stores one filter and redraws its tune button, and SearchTuneDialog calls these methods back
 * with new values. Two host check boxes are a shortcut for the domain filter. A query handed in
 * through onSearch waits in pendingSearch until the view is created or the fragment is shown
 * again.
 */
package com.cybetro.b21.clean.presentation.search

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.button.MaterialButton
import com.cybetro.b21.IllegalSearchException
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.ISearchCaller
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.ext.hideKeyboard
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.onEnter
import com.cybetro.b21.ext.showKeyboard
import com.cybetro.b21.ext.normalizeName
import com.cybetro.b21.ext.visible
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.SearchFilter
import com.cybetro.b21.utils.BindActivity
import com.cybetro.b21.utils.BindFragment
import com.cybetro.reddit.enhanced.R as AppR
import kotlinx.android.synthetic.main.fragment_search.*

class SearchFragment : BindFragment(AppR.layout.fragment_search), ISearchCaller,
	SearchTuneDialog.ITuneListener, SearchAdapter.Listener {

	// viewModels is lazy, so viewModelFactory only has to be set by the time viewModel is first
	// read.
	private val viewModel: SearchViewModel by viewModels { viewModelFactory }
	private val adapter = SearchAdapter(this)
	// Set by onSearch, possibly before the view exists; applyPendingSearch consumes it once.
	private var pendingSearch: DelayedSearchRequest? = null

	// Domains behind the two host check boxes; onQueryTuneDomain unchecks a box whose host no
	// longer equals the domain.
	private val redditVideoHost = "v.redd.it"
	private val redditImageHost = "i.redd.it"

	data class DelayedSearchRequest(
		val query: String,
		val subreddit: String?
	)

	// region Lifecycle

	override fun onAttach(context: Context) {
		/**
		 * Injection runs before super so the factory is ready before anything can read viewModel.
		 */
		appComponent.inject(this)
		super.onAttach(context)
	}

	// Hiding clears the view model state. Showing reloads recent searches and applies any query
	// handed in while the fragment was hidden.
	override fun onHiddenChanged(hidden: Boolean) {
		if (hidden) {
			viewModel.clearState()
		} else {
			viewModel.recent()
			applyPendingSearch()
		}
	}

	override fun onResume() {
		super.onResume()
		viewModel.recent()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		initToolbar()
		// Must run before the tune calls below: it copies each tune button's label into its tag,
		// which updateButton shows for an empty filter.
		createForm()
		// The form is made again on Back: it shows the filters that the next search uses.
		onQueryTuneSubreddit(viewModel.subreddit.orEmpty())
		onQueryTuneAuthor(viewModel.author.orEmpty())
		onQueryTuneDomain(viewModel.domain.orEmpty())
		initResults()

		applyPendingSearch()
	}

	override fun onCreateViewModel() {
		viewLifecycleOwner.observe(viewModel.state, ::onState)
	}
	// endregion


	// region ISearchCaller
	override fun onSearch(query: String, subredditUrl: String?) {
		// Only stored here; nothing changes on screen until applyPendingSearch runs from
		// onViewCreated or onHiddenChanged.
		pendingSearch = DelayedSearchRequest(query, subredditUrl)
	}
	// endregion

	// region Adapter
	override fun onFilterSelected(item: SearchFilter) {
		// The view model reruns the tapped recent search, and the result returns through onState.
		viewModel.searchFromFilter(item)
	}

	private fun initResults() {
		rvResults.adapter = adapter
		val flexboxLayoutManager = FlexboxLayoutManager(requireActivity())
		flexboxLayoutManager.flexDirection = FlexDirection.ROW
		flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
		rvResults.layoutManager = flexboxLayoutManager
	}

	private fun onState(state: SearchViewModel.State?) {
		when (state) {
			is SearchViewModel.State.OnQuery -> openLinkset(state.linkset)
			is SearchViewModel.State.OnError -> showError(state.t)
			is SearchViewModel.State.OnRecent -> showRecentSearches(state.list)
			null -> {}
		}
	}

	private fun showRecentSearches(list: List<SearchFilter>) {
		adapter.setItems(list)
	}
	// endregion

	// region Query tune
	override fun onQueryTuneDomain(domain: String) {
		// Empty input becomes null, which clears the filter.
		val value = domain.takeIf { !it.isNullOrEmpty() }

		// When a box is unchecked here, its listener is still attached, so setHostFilter runs
		// nested. viewModel.domain is written only at the end, so that nested call still sees the
		// old host and clears it before the new value is stored.
		if (value != redditVideoHost && cbHosteRedditVideo.isChecked) cbHosteRedditVideo.isChecked = false
		if (value != redditImageHost && cbHostReddit.isChecked) cbHostReddit.isChecked = false

		value.updateButton(btnTuneDomain)
		viewModel.domain = value
	}

	override fun onQueryTuneSubreddit(subredditUrl: String) {
		val value = subredditUrl.takeIf { !it.isNullOrEmpty() }
		// The button shows the normalized name, while the view model keeps the raw value.
		value?.normalizeName().updateButton(btnTuneSubreddit)
		viewModel.subreddit = value
	}

	override fun onQueryTuneAuthor(author: String) {
		val value = author.takeIf { !it.isNullOrEmpty() }
		// Shown as "u/name" but stored without the prefix.
		value?.let { "u/$it" }.updateButton(btnTuneUser)
		viewModel.author = value
	}

	// endregion

	// region Errors
	override fun showError(e: Throwable?, finishOnDismiss: Boolean, message: String?, onRetry: (() -> Unit)?) {
		// IllegalSearchException gets a fixed invalid-query message; every other error goes to the
		// base class with its arguments unchanged.
		when (e) {
			is IllegalSearchException -> showMessage(getString(AppR.string.error_invalid_search_query), true)
			else -> super.showError(e, finishOnDismiss, message, onRetry)
		}
	}
	// endregion

	// region Tune buttons
	private fun String?.updateButton(button: MaterialButton) {
		// Null or empty means no filter: secondary tint, no icon and the label saved in the tag. A
		// value gets the filled tint, a white cancel icon and the value as text.
		val color = if (isNullOrEmpty()) AppR.color.colorSecondary
		else AppR.color.button_tune_filled

		val iconRes: Int? = if (isNullOrEmpty()) null else AppR.drawable.ic_cancel_small
		iconRes?.let {
			ContextCompat.getDrawable(requireActivity(), it)?.also { drawable ->
				button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
				DrawableCompat.setTint(drawable, Color.WHITE)
			}
		} ?: button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)

		DrawableCompat.setTint(button.background, ContextCompat.getColor(requireActivity(), color))
		button.text = this ?: button.tag.toString()
		// Replaces the listener from createForm and captures the current text, so a click knows
		// whether the filter is set.
		button.setOnClickListener { onTuneButtonClick(this, button) }
	}

	// One tap clears a set filter by nulling the view model field and redrawing the button. On an
	// empty filter, a tap opens SearchTuneDialog prefilled. Any button other than user or
	// subreddit is treated as the domain button.
	private fun onTuneButtonClick(text: String?, button: MaterialButton) = when {
		text != null -> when (button) {
			btnTuneUser -> {
				viewModel.author = null
				onQueryTuneAuthor()
			}
			btnTuneSubreddit -> {
				viewModel.subreddit = null
				onQueryTuneSubreddit()
			}
			else -> {
				viewModel.domain = null
				onQueryTuneDomain()
			}
		}
		button == btnTuneUser -> onTuneUserClickListener()
		button == btnTuneSubreddit -> onTuneSubredditClickListener()
		else -> onTuneDomainClickListener()
	}
	// endregion

	// The two host check boxes exclude each other; their listeners are detached while they are updated
	private fun setHostFilter(isVideo: Boolean, isChecked: Boolean) {
		val hostName = if (isVideo) redditVideoHost else redditImageHost
		val checkBox = if (isVideo) cbHostReddit else cbHosteRedditVideo
		val otherCheckBox = if (isVideo) cbHosteRedditVideo else cbHostReddit
		// Detached so that setting isChecked below does not call back into this method.
		otherCheckBox.setOnCheckedChangeListener(null)

		checkBox.setOnCheckedChangeListener(null)
		// Example: checking the video box sets the domain to v.redd.it, and onQueryTuneDomain
		// unchecks the image box. Here checkBox is the image box when isVideo is true, and the
		// reverse.
		if (isChecked) {
			onQueryTuneDomain(hostName)
			checkBox.isChecked = false
		} else {
			// Unchecking clears the domain only if it still equals this box's host, so a domain
			// typed in the dialog is kept.
			if (viewModel.domain == hostName) {
				onQueryTuneDomain("")
			}
		}

		// Reattached in both branches, with the same arguments as in createForm.
		cbHostReddit.setOnCheckedChangeListener { _, isChecked -> setHostFilter(false, isChecked) }
		cbHosteRedditVideo.setOnCheckedChangeListener { _, isChecked -> setHostFilter(true, isChecked) }
	}

	// region Navigation
	private fun openLinkset(linkSet: Linkset) {
		requireActivity().hideKeyboard()
		// The screens replace fragments, so onHiddenChanged never clears the query before this
		// view is made again on Back.
		viewModel.clearState()

		// The box animates the opening; read posts stay hidden or shown per the settings.
		val isAnimate = cbAnimate.isChecked
		val fragment = PostsFragment.newInstance(linkSet, true)
		(activity as? BindActivity)?.showFragment(fragment, fragment.javaClass.name, AppR.id.fragmentContainer, isAnimate)
	}
	// endregion

	// region Buttons
	private fun initToolbar() {
		// Inside SearchActivity the fragment shows its own back button and second title; elsewhere
		// it shows only titleView.
		val isActivity = requireActivity() is SearchActivity
		buttonBack.visible(isActivity)
		titleView2.visible(isActivity)
		titleView.visible(!isActivity)

		buttonBack.setOnClickListener { onBackClicked() }
	}

	private fun onBackClicked() = requireActivity().onBackPressed()

	private fun createForm() {
		btnTuneSubreddit.setOnClickListener { onTuneSubredditClickListener() }
		btnTuneUser.setOnClickListener { onTuneUserClickListener() }
		btnTuneDomain.setOnClickListener { onTuneDomainClickListener() }
		btnRemove.setOnClickListener { onClearClick() }
		btnSearch.setOnClickListener { onSearchClick() }

		// The tag keeps the original label so updateButton can restore it when a filter is
		// cleared.
		listOf(btnTuneSubreddit, btnTuneUser, btnTuneDomain).forEach { it.tag = it.text }
			searchInput.onEnter { onSearchClick() }

		cbHosteRedditVideo.setOnCheckedChangeListener { _, isChecked ->
			setHostFilter(true, isChecked)
		}

		cbHostReddit.setOnCheckedChangeListener { _, isChecked ->
			setHostFilter(false, isChecked)
		}
	}

	private val onTuneSubredditClickListener: () -> Unit = {
		SearchTuneDialog.show(this, subreddit = viewModel.subreddit ?: "")
	}

	private val onTuneUserClickListener: () -> Unit = {
		SearchTuneDialog.show(this, author = viewModel.author ?: "")
	}

	private val onTuneDomainClickListener: () -> Unit = {
		SearchTuneDialog.show(this, domain = viewModel.domain ?: "")
	}

	private fun onClearClick() {
		searchInput.setText("")
	}

	private fun onSearchClick() {
		// Only hands the text over; the view model answers through onState with OnQuery or
		// OnError.
		viewModel.prepareSearch(searchInput.text.toString())
	}
	// endregion

	private fun applyPendingSearch() {
		pendingSearch?.let { pendingRequest ->
			onQueryTuneSubreddit(pendingRequest.subreddit ?: "")
			searchInput.setText(pendingRequest.query)
			searchInput.requestFocus()

			requireActivity().showKeyboard()

			// Nulled so the request is applied only once, even if the fragment is shown again
			// later.
			pendingSearch = null
		}
	}
}
