/*
 * Edits an existing custom feed or creates a new one. The launching intent carries a Subreddit as
 * JSON, which onCreate passes to the view model, and every later screen change comes from the view
 * model's state stream. The first OnSubreddit state sets the page order, title and delete button,
 * and only then attaches the pager and the search list. Later states deliver search results, a
 * save, a delete or an error. The submit and search buttons stay disabled while their request
 * runs, and a result or showError turns them back on.
 */
package com.cybetro.b21.clean.presentation.edit_custom_feed

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.cybetro.b21.Const
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.clean.presentation.Router
import com.cybetro.b21.clean.presentation.edit_custom_feed.fragments.CustomFeedSubredditsFragment
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditsAdapter
import com.cybetro.b21.databinding.ItemSubredditBinding
import com.cybetro.b21.ext.confirmDialog
import com.cybetro.b21.ext.disableOverscroll
import com.cybetro.b21.ext.hideKeyboard
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.enable
import com.cybetro.b21.ext.visible
import com.cybetro.b21.ext.showKeyboard
import com.cybetro.b21.models.subreddit
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.BindActivity
import com.cybetro.reddit.enhanced.R
import io.realm.RealmList
import kotlinx.android.synthetic.main.activity_custom_feed.*
import javax.inject.Inject

/**
 * The activity is also the search adapter's listener, so tapping a search result adds that
 * subreddit to the feed.
 */
class CustomFeedActivity : BindActivity(R.layout.activity_custom_feed), SubredditsAdapter.Listener {
    @Inject lateinit var sessionUseCase: ISessionUseCase
    private val viewModel: CustomFeedViewModel by viewModels { viewModelFactory }
    private val adapter by lazy { CustomFeedAdapter(this) }
    private val searchAdapter by lazy { SubredditsAdapter(SubredditManagerType.SEARCH, sessionUseCase,this) }
    /**
     * The mediator reads adapter.items when it attaches, so it must attach only after
     * bindSubreddit has set the items; each tab's title is the string resource of the Item at that
     * position.
     */
    private val tabLayoutMediator by lazy { TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = getString(adapter.items[position].title) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before anything else so sessionUseCase is set before the lazy search
        // adapter first reads it.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setupToolbar()
        setupClickListeners()

        // The double-bang throws if the intent has no subreddit; start always puts one there, an
        // empty one for a new feed.
        viewModel.loadSubreddit(intent.subreddit()!!)
    }

    /**
     * Nothing is deleted unless the user confirms; the view model then reports success as
     * OnDeleted.
     */
    private fun confirmDelete(): AlertDialog {
        val message = getString(R.string.confirm_delete_custom_message)
            .format(viewModel.subreddit.displayName)

        return confirmDialog(R.string.confirm_delete_custom, null, null,
            message,
            R.string.yes, null,
            R.string.no,
            onConfirm = { viewModel.delete() })
    }

    private fun setupClickListeners() {
        buttonCreate.setOnClickListener { showCreateForm() }
        buttonCloseSearch.setOnClickListener { hideSearchForm() }
        buttonStartSearch.setOnClickListener { performSearch() }
        buttonSubmit.setOnClickListener {
            // Disabling the button blocks a second submit while one is in flight; only showError
            // turns it back on, because success closes the screen.
            buttonSubmit.enable(false)
            viewModel.submit()
        }

        searchInput.setOnEditorActionListener { _, actionId, _ ->
            val isSearchAction = actionId == EditorInfo.IME_ACTION_SEARCH
            if (isSearchAction) performSearch()
            // Returning true only for the search action leaves every other editor action to the
            // default handling.
            isSearchAction
        }

        searchInput.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus) showKeyboard() else hideKeyboard()
        }
    }

    private fun setupToolbar() {
        buttonBack.setOnClickListener { finishAfterTransition() }
        buttonDelete.setOnClickListener { confirmDelete() }
    }

    /**
     * Runs from bindSubreddit once the item order is known; with two pages, a limit of 2 keeps
     * both fragments alive when switching tabs.
     */
    private fun setupPager() {
        viewPager.disableOverscroll()
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = adapter
        tabLayoutMediator.attach()

        searchRecyclerView.adapter = searchAdapter
    }

    private fun hideSearchForm() {
        buttonCreate.enable(true)
        searchFormContainer.visible(false)
        searchCardView.visible(false)
    }

    private fun showCreateForm() {
        buttonCreate.enable(false)
        searchFormContainer.visible(true)
        searchInput.requestFocus()
    }

    private fun performSearch() {
        hideKeyboard()
        // Old results are cleared before the new query, and the search button stays off until
        // OnSearch or an error comes back.
        searchAdapter.reset()
        buttonStartSearch.enable(false)
        viewModel.search(searchInput.text.toString())
    }

    private fun onFeedDeleted() {
        Toast.makeText(this, R.string.custom_feed_deleted, Toast.LENGTH_LONG).show()
        // RESULT_OK tells the caller, which started this screen for a result, that the feed
        // changed.
        setResult(Activity.RESULT_OK)
        finishAfterTransition()
    }

    private fun onFeedSaved() {
        Toast.makeText(this, R.string.custom_feed_saved, Toast.LENGTH_LONG).show()
        setResult(Activity.RESULT_OK)
        finishAfterTransition()
    }

    private fun bindSubreddit(subreddit: Subreddit) {
        // An empty displayName marks a new feed, which is how start builds one when no subreddit
        // is given.
        val isNew = subreddit.displayName.isEmpty()

        // For a new feed the form page comes first, giving the tabs form then subreddits; for an
        // existing feed the subreddit list comes first.
        adapter.items = if(isNew) listOf(CustomFeedAdapter.Item.FORM, CustomFeedAdapter.Item.LIST)
        else listOf(CustomFeedAdapter.Item.LIST, CustomFeedAdapter.Item.FORM)

        titleView.text = if(isNew) getString(R.string.label_create_custom_feed)
        else getString(R.string.label_custom_feed_edit).format(subreddit.displayName)

        buttonDelete.visible(!isNew)
        setupPager()
    }

    private fun showSearchResults(list: List<Subreddit>, hasMore: Boolean) {
        searchCardView.visible(true)
        // The hasMore flag goes to the adapter along with the list.
        searchAdapter.setItems(list, hasMore)
        buttonStartSearch.enable(true)
    }

    override fun onCreateViewModel() {
        // States not listed here change nothing on screen.
        observe(viewModel.stateLiveData) { state ->
            when(state) {
                is CustomFeedViewModel.State.OnSubreddit -> bindSubreddit(state.subreddit)
                is CustomFeedViewModel.State.OnDeleted -> onFeedDeleted()
                is CustomFeedViewModel.State.OnUpdated -> onFeedSaved()
                is CustomFeedViewModel.State.OnSearch -> showSearchResults(state.list, state.hasMore)
                is CustomFeedViewModel.State.OnError -> showError(state.t)
                else -> {}
            }
        }
    }

    override fun showError(e: Throwable?, finishOnDismiss: Boolean, message: String?, onRetry: (() -> Unit)?) {
        // Both buttons are re-enabled because an error may end either a submit or a search.
        buttonSubmit.enable(true)
        buttonStartSearch.enable(true)
        super.showError(e, finishOnDismiss, message, onRetry)
    }

    override fun onItemBound(binding: ItemSubredditBinding) {
        // Search rows hide their action button, so tapping a row is the only way to add it.
        binding.buttonActions.visible(false)
    }

    override fun onFragmentAttached(fr: Fragment) {
        super.onFragmentAttached(fr)
        // The create button is only shown while the subreddit list page is the one shown.
        buttonCreate.visible(fr is CustomFeedSubredditsFragment)
    }

    override fun onSubredditClick(url: String) {
        viewModel.addSubreddit(url)
    }

    override fun onBackPressed() {
        when {
            // Back first pops any fragment back stack entry, then closes an open search form, and
            // only then leaves the screen.
            supportFragmentManager.backStackEntryCount >= 1 -> supportFragmentManager.popBackStack()
            searchFormContainer.visibility == View.VISIBLE -> hideSearchForm()
            else -> super.onBackPressed()
        }

    }

    companion object {
        /**
         * The request code lets the caller know a result came from this screen.
         */
        fun start(caller: Any, subreddit: Subreddit? = null) {
            // Without a subreddit, opens a new feed: an empty name and an empty subreddit list.
            Router(caller, CustomFeedActivity::class.java, requestCode = Const.Code.EDIT_CUSTOM_FEED)
                .putExtra(Const.Arg.SUBREDDIT, (subreddit
                    ?: Subreddit(subreddits = RealmList())).toJson())
                .start()
        }
    }
}
