/*
 * Shows a settings screen driven by SettingsViewModel: the observed state is turned into adapter
 * contents, dialogs or a toast, and taps from SettingsAdapter come back through the Listener
 * methods as view model calls. Data therefore moves in a loop: adapter callback, then view model,
 * then state, then renderState. The adapter's showingCategories flag decides whether a back press
 * returns to the category list. When the fragment is hidden after a setting changed, the host
 * MainActivity is asked to refresh its home feed.
 */
package com.cybetro.b21.clean.presentation.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.main.MainActivity
import com.cybetro.b21.clean.repository.CacheUtils
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.showDialog
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.models.settings.SettingId
import com.cybetro.b21.models.settings.SettingsCategory
import com.cybetro.b21.utils.BindFragment
import com.cybetro.reddit.enhanced.R

class SettingsFragment : BindFragment(R.layout.fragment_settings),
	SettingsAdapter.Listener {

	/**
	 * viewModels is lazy, so viewModelFactory is read only on first use of viewModel, after
	 * onAttach has run the injection.
	 */
	private val viewModel: SettingsViewModel by viewModels { viewModelFactory }
	private val settingsAdapter = SettingsAdapter(this)

	override fun observeViewModel() {
		observe(viewModel.state) { renderState(it) }
	}

	private fun renderState(state: SettingsViewModel.State?) {
		when (state) {
			is SettingsViewModel.State.OnCategories -> settingsAdapter.submitCategories(state.list)
			is SettingsViewModel.State.OnSelectCategory -> onCategorySelected(
				state.category,
				state.list
			)
			is SettingsViewModel.State.OnCacheSize -> showClearCacheDialog(state.size)
			is SettingsViewModel.State.OnDefaultSubreddit -> applyDefaultSubreddit(state.subreddit)
			is SettingsViewModel.State.OnSubreddits -> showSubredditPicker(state.list)
			SettingsViewModel.State.OnCacheCleared -> showCacheClearedToast()
			// A null state renders nothing; listing it keeps the when exhaustive.
			null -> Unit
		}
	}

	/**
	 * Becoming visible reloads the categories. Hiding refreshes home only when the view model
	 * reports a change and the host is a MainActivity; otherwise nothing happens.
	 */
	override fun onHiddenChanged(hidden: Boolean) {
		if (!hidden) {
			viewModel.showCategories()
		} else if (viewModel.getSettingsChanged()) {
			(requireActivity() as? MainActivity)?.refreshHome()
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		appComponent.inject(this)
	}

	/**
	 * Returns true when the press was consumed by going from a settings list back to the
	 * categories, and false when categories are already shown so the caller handles it.
	 */
	override fun onBackPressed(): Boolean {
		val nonCategoryShown = !settingsAdapter.showingCategories
		if (nonCategoryShown) showCategories()
		return nonCategoryShown
	}

	override fun onResume() {
		super.onResume()
		viewModel.showCategories()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		setupRecyclerView()
		requireView().findViewById<ImageButton>(com.cybetro.b21.R.id.backButton).setOnClickListener {
			requireActivity().onBackPressed()
		}
	}

	private fun showCategories() {
		requireView().findViewById<TextView>(com.cybetro.b21.R.id.titleView).setText(R.string.label_settings_categories)
		viewModel.showCategories()
	}

	private fun setupRecyclerView() {
		requireView().findViewById<RecyclerView>(com.cybetro.b21.R.id.recyclerView).adapter = settingsAdapter
	}

	private fun onCategorySelected(
		category: SettingsCategory,
		list: List<SettingDto>?,
	) {
		when (category) {
			// The clear-cache category shows no settings list and starts the clear request
			// instead; for other categories a null list leaves the adapter unchanged.
			SettingsCategory.CLEAR_CACHE -> viewModel.requestClearCache()
			else -> list?.let { settingsAdapter.submitSettings(it) }
		}
	}

	private fun applyDefaultSubreddit(subreddit: Subreddit) {
		// Only adapter items of type SettingDto are searched, so if no default-subreddit row is
		// currently shown, the update is skipped.
		val setting = settingsAdapter.items
			.filterIsInstance<SettingDto>()
			.firstOrNull { it.specific == SettingDto.SpecificType.DEFAULT_SUBREDDIT }
		if (setting != null) {
			setting.data = subreddit
			settingsAdapter.updateItem(setting, false)
		}
	}

	private fun showCacheClearedToast() {
		Toast.makeText(requireActivity(), R.string.cache_cleared, Toast.LENGTH_SHORT).show()
	}

	private fun showClearCacheDialog(size: Long): AlertDialog? {
		return requireActivity().showDialog(
			titleRes = R.string.confirm_clear_cache,
			message = String.format(
				getString(R.string.confirm_clear_cache_message),
				CacheUtils.formatSize(size),
			),
			positiveRes = R.string.action_clear_cache,
			positiveAction = { viewModel.clearCache() },
		)
	}

	private fun showSubredditPicker(subreddits: List<Subreddit>) {
		val categoryNames = ArrayList<String>()
		val subredditUrls = ArrayList<String>()
		// Both lists start with "Home" at index 0, so a dialog index always maps to the matching
		// entry in subredditUrls.
		categoryNames.add("Home")
		subredditUrls.add("Home")
		val filtered = subreddits.filter { it.url.isNotEmpty() }
		// custom feeds first
		filtered.sortedBy { !it.isCustom() }.forEach { subreddit ->
			subredditUrls.add(subreddit.url)
			if (subreddit.isCustom())
				categoryNames.add("${subreddit.displayName} [Custom Feed]")
			else
				categoryNames.add(subreddit.displayName)
		}
		requireActivity().showDialog(
			titleRes = R.string.label_select_default_feed,
			items = categoryNames.toTypedArray(),
			onClick = { index, _ ->
				val url = subredditUrls[index]
				viewModel.selectDefaultSubreddit(url)
			}
		)
	}

	override fun onCategoryClicked(category: SettingsCategory) {
		requireView().findViewById<TextView>(com.cybetro.b21.R.id.titleView).setText(category.title)
		viewModel.selectCategory(category)
	}

	override fun onSettingChanged(
		id: SettingId,
		value: Boolean,
	) {
		viewModel.updateSetting(id, value)
	}

	override fun onThemeChanged() {
		// The activity is rebuilt so that the newly chosen theme is applied to every view.
		requireActivity().recreate()
	}

	override fun onDefaultSubredditClick(defaultSubreddit: String) {
		viewModel.loadSubreddits(defaultSubreddit)
	}
}
