/*
 * Hosts a tabbed screen for managing subreddits, with one ViewPager2 page per manager type and a
 * search bar above it. In onCreate the click listeners and pager are set up and the view model is
 * asked for tabs. The view model answers through its state LiveData, observed in
 * onCreateViewModel. updateTabs then adds the tabs to the adapter and selects the page for the
 * type passed in the intent extra. The search card is shown only while the current page is a
 * SearchFragment, and a submitted query goes to that fragment through the SimplePagerCallback.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager

import android.app.Activity
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.cybetro.b21.Const
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.Router
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.SearchFragment
import com.cybetro.b21.ext.animateVisibility
import com.cybetro.b21.ext.hideKeyboard
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.disableOverscroll
import com.cybetro.b21.ext.showKeyboard
import com.cybetro.b21.utils.BindActivity
import com.cybetro.b21.utils.SimplePagerCallback
import com.cybetro.reddit.enhanced.R
import kotlinx.android.synthetic.main.activity_subreddit_manager.*

class SubredditManagerActivity : BindActivity(R.layout.activity_subreddit_manager) {
	private val viewModel by viewModels<SubredditsViewModel> { viewModelFactory }

	private val adapter by lazy { SubredditsFragmentAdapter(this) }
	// Read lazily from the extra that start puts in, so the cast fails if the activity is launched
	// without it.
	private val manageType by lazy { intent.getSerializableExtra(Const.Arg.MANAGE_TYPE.name) as SubredditManagerType }
	private val pageCallback by lazy { SimplePagerCallback(adapter) }
	private val tabLayoutMediator by lazy {
		// Each tab's label is the string resource held by its adapter type's enum constant.
		TabLayoutMediator(tabs, viewPager) { tab, pos -> tab.text = getString(adapter.getType(pos).title) }
	}

	companion object {
		fun start(caller: Any, type: SubredditManagerType) {
			// Launched for a result under SUBREDDIT_MANAGE, which onBackPressed answers with
			// RESULT_OK.
			Router(caller, SubredditManagerActivity::class.java, requestCode = Const.Code.SUBREDDIT_MANAGE)
				.putExtra(Const.Arg.MANAGE_TYPE, type)
				.start()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection comes before super.onCreate and before the lazy viewModel first reads
		// viewModelFactory.
		appComponent.inject(this)
		super.onCreate(savedInstanceState)

		bindClickListeners()
		setupPager()
		viewModel.loadTabs()
	}

	private fun setupPager() {
		viewPager.disableOverscroll()

		viewPager.adapter = adapter
		viewPager.offscreenPageLimit = 1
		viewPager.registerOnPageChangeCallback(pageCallback)
		// TabLayoutMediator.attach needs the ViewPager2 to have an adapter already, so it must
		// follow the adapter assignment.
		tabLayoutMediator.attach()
	}

	private fun bindClickListeners() {
		btnClose.setOnClickListener { onBackPressed() }
		btnSearch.setOnClickListener { openSearch() }
		btnClear.setOnClickListener { queryEt.setText("") }
		btnSubmit.setOnClickListener { submitSearch() }
		queryEt.setOnEditorActionListener { _, actionId, _ ->
			if (actionId == EditorInfo.IME_ACTION_SEARCH)
				submitSearch()
			// The search action is consumed, and any other IME action falls through to default
			// handling.
			actionId == EditorInfo.IME_ACTION_SEARCH
		}

		queryEt.setOnFocusChangeListener { _, hasFocus ->
			if (hasFocus && (queryEt.text == null || queryEt.text!!.isEmpty()))
				showKeyboard()
			else hideKeyboard()
		}
	}

	private fun openSearch() {
		val pos = adapter.types.indexOf(SubredditManagerType.SEARCH)
		if (viewPager.currentItem != pos)
			viewPager.currentItem = pos

		searchCardView.animateVisibility(true)

		queryEt.requestFocus()
	}

	private fun submitSearch() {
		hideKeyboard()
		// Only a null or empty query is rejected, so whitespace is still sent. The query reaches
		// the current page only if that page is a SearchFragment.
		if (queryEt.text == null || queryEt.text!!.isEmpty()) return

		(pageCallback.currentFragment as? SearchFragment)?.search(queryEt.text.toString())
	}

	private fun updateTabs(types: List<SubredditManagerType>) {
		adapter.addTypes(types)
		// Posted so that the selection runs after the adapter change. For example, a logged-out
		// list [POPULAR, SEARCH] with manageType SEARCH jumps to page 1 without animation.
		viewPager.post { viewPager.setCurrentItem(types.indexOf(manageType), false) }

	}

	override fun onCreateViewModel() {
		observe(viewModel.state) {
			if (it is SubredditsViewModel.State.OnTabReady) updateTabs(it.types)
		}
	}

	override fun onFragmentAttached(fr: Fragment) {
		super.onFragmentAttached(fr)
		// Any SearchFragment that attaches runs openSearch, which moves the pager to the search
		// page. Any other fragment hides the card.
		if (fr is SearchFragment) openSearch()
		else searchCardView.animateVisibility(false)

	}

	override fun onFragmentSelected(fr: Fragment) {
		super.onFragmentSelected(fr)
		searchCardView.animateVisibility(pageCallback.currentFragment is SearchFragment)

	}

	override fun onBackPressed() {
		// Nested fragments on the back stack are popped first, and the activity only finishes once
		// the stack is empty.
		if (supportFragmentManager.backStackEntryCount >= 1)
			supportFragmentManager.popBackStack()
		else {
			setResult(Activity.RESULT_OK)
			finishAfterTransition()
		}
	}
}
