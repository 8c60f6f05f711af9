/*
 * Hosts the app's main screen: a bottom navigation bar that switches among one reused fragment per
 * TabType, plus routes to accounts, subreddit management, settings, release notes and OAuth.
 * onCreate picks the starting tab from saved state or the launching intent. openTab then runs the
 * matching on...Selected handler and syncs the bar's checked item while the bar's listener is
 * detached. currentTab is the shared state that the handlers, search and back handling all read.
 * An AuthException becomes a sign-in prompt, and results from the auth, account and settings
 * screens can restart the activity.
 */
package com.cybetro.b21.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.cybetro.b21.AuthException
import com.cybetro.b21.Const
import com.cybetro.b21.data.source.settings.Settings
import com.cybetro.b21.databinding.ActivityMainBinding
import com.cybetro.b21.domain.usecase.SessionUseCase
import com.cybetro.b21.ext.alert
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.toFeed
import com.cybetro.b21.ext.uncheckAllItems
import com.cybetro.b21.ext.visible
import com.cybetro.b21.ui.BottomBarListener
import com.cybetro.b21.ui.ISearchCaller
import com.cybetro.b21.ui.NotImplementedFragment
import com.cybetro.b21.ui.accounts.AccountsManagerActivity
import com.cybetro.b21.ui.messages.InboxFragment
import com.cybetro.b21.ui.oauth.OAuthActivity
import com.cybetro.b21.ui.posts.PostsFragment
import com.cybetro.b21.ui.profile_dialog.ProfileDialog
import com.cybetro.b21.ui.release_notes.ReleaseNotesFragment
import com.cybetro.b21.ui.search.SearchFragment
import com.cybetro.b21.ui.settings.SettingsActivity
import com.cybetro.b21.ui.subreddit_manager.SubredditManagerActivity
import com.cybetro.b21.ui.subreddit_manager.SubredditManagerType
import com.cybetro.b21.utils.base.BindFragment
import com.cybetro.b21.utils.core.CoreBindActivity
import com.cybetro.b21.utils.core.IBackable
import com.cybetro.reddit.enhanced.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : CoreBindActivity<ActivityMainBinding>(), MainView,
    ISearchCaller, IMainAppbarListener {

    override val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }

    private val viewModel by viewModels<MainViewModel>()

    /**
     * One instance per tab, created with the activity and reused on every switch, so home and
     * search calls always reach the same fragment object for the activity's lifetime.
     */
    private val fragments: Map<TabType, BindFragment<out ViewDataBinding>> = mapOf(
        TabType.HOME to PostsFragment(),
        TabType.SEARCH to SearchFragment(),
        TabType.CREATE to NotImplementedFragment(),
        TabType.MESSAGES to InboxFragment(),
    )

    /**
     * The tab whose handler openTab runs; it is written before the handler, so nested calls such
     * as search() already see the new value.
     */
    private var currentTab: TabType = TabType.HOME

    private val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener {
        onNavigationItemSelected(it)
    }

    /**
     * Maps the tapped menu item back to its TabType by navigationId; an id with no matching tab
     * throws NoSuchElementException. The Boolean from openTab tells the bar whether to mark the
     * item selected.
     */
    private fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        for (it in TabType.values()) {
            if (it.navigationId == menuItem.itemId) return openTab(it)
        }

        throw NoSuchElementException("Array contains no element matching the predicate.")
    }

    override fun openAccountManager() {
        AccountsManagerActivity.start(this)
    }

    override fun openSubredditManager() {
        SubredditManagerActivity.start(this, SubredditManagerType.MINE)
    }

    override fun openReleaseNotes() {
        replaceFragment(ReleaseNotesFragment.newInstance(), true)
    }

    override fun openSettings() {
        SettingsActivity.start(this)
    }

    /**
     * Only a successful request yields a ReviewInfo. Failures, and anything thrown by
     * launchReviewFlow, end quietly, and the flow's completion goes to a listener that does
     * nothing.
     */
    private fun onReviewTaskComplete(manager: ReviewManager, task: Task<*>) {
        if (!task.isSuccessful) return

        val reviewInfo = task.result as ReviewInfo
        try {
            manager.launchReviewFlow(this, reviewInfo).addOnCompleteListener { ignoreTask(it) }
        } catch (t: Throwable) {
            //ignore
        }
    }

    /**
     * AuthException is routed to the sign-in prompt instead of the generic error display; every
     * other error goes to the base class.
     */
    override fun showError(t: Throwable?, isLog: Boolean, errorMessage: String?, onClick: (() -> Unit)?) {
        if (t is AuthException) showAuthConfirmation()
        else super.showError(t, isLog, errorMessage, onClick)
    }

    /**
     * openTab(SEARCH) itself calls search with only a hint. By then currentTab is already SEARCH,
     * so that inner call skips openTab and there is no loop.
     */
    override fun search(query: String, hint: String?) {
        if (currentTab != TabType.SEARCH) openTab(TabType.SEARCH)

        val fragment = fragments[TabType.SEARCH] as? ISearchCaller
        if (fragment != null) fragment.search(query, hint)
    }

    fun showReleaseNotes(title: String, text: String) {
        alert(
            title = getString(R.string.release_notes).format(title),
            text = text,
            positiveButtonRes = android.R.string.ok
        )
    }

    fun requestReview() {
        val manager: ReviewManager = ReviewManagerFactory.create(this)
        manager.requestReviewFlow()
            .addOnCompleteListener { onReviewTaskComplete(manager, it) }
    }

    fun showAuthConfirmation() {
        alert(
            messageRes = R.string.confirmation_auth_message,
            positiveButtonRes = R.string.action_auth,
            negativeButton = android.R.string.cancel,
            onPositiveClick = {
                OAuthActivity.start(this, false)
            }
        )
    }

    // region
    fun onHomeSelected(): Boolean {
        // Tapping Home while the posts list is shown is handled by the fragment itself; from any
        // other screen, the home fragment is swapped back in.
        val fragment = currentFragment as? PostsFragment
        if (fragment != null) fragment.onHomeReselected()
        else fragments[TabType.HOME]?.let { replaceFragment(it, false) }

        return true
    }

    /**
     * Returning false leaves the bar's checked item unchanged.
     */
    fun onCreatePostSelected(): Boolean {
        return false
    }

    /**
     * Shows the profile dialog over the current screen and returns false, so the Profile item is
     * not marked selected.
     */
    fun onProfileSelected(): Boolean {
        ProfileDialog.show(this)
        return false
    }

    fun onMessagesSelected(): Boolean {
        // If sessionUseCase.e() is false, the inbox is not shown. The AuthException goes through
        // showError, which turns it into the sign-in prompt, and false keeps the previous tab
        // checked.
        return if (sessionUseCase.e()) {
            fragments[TabType.MESSAGES]?.let { replaceFragment(it, false, false) }
            true
        } else {
            showError(AuthException())
            false
        }
    }

    fun onSearchSelected(): Boolean {
        fragments[TabType.SEARCH]?.let { replaceFragment(it, false, false) }
        return true
    }
    // endregion

    @Inject
    lateinit var sessionUseCase: SessionUseCase

    /**
     * An AUTH result always restarts the activity. ACCOUNT_MANAGER and SETTINGS results restart it
     * only when the returned intent carries RECREATE=true; for example, a SETTINGS result with
     * null data gives recreate=false and falls through to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val recreate = data?.getBooleanExtra("RECREATE", false) == true
        when {
            requestCode == Const.Code.AUTH.code -> recreate()
            requestCode == Const.Code.ACCOUNT_MANAGER.code && recreate -> recreate()
            requestCode == Const.Code.SETTINGS.code && recreate -> recreate()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // The visible fragment gets the first chance to consume back; the activity handles it only
        // if that returns false or the fragment is not IBackable.
        val backable = currentFragment as? IBackable
        if (backable?.onBackPressed() == true) return

        // With more than one back-stack entry, one entry is popped. Otherwise any non-posts screen
        // returns to Home, and back from Home leaves the activity.
        when {
            supportFragmentManager.backStackEntryCount > 1 -> supportFragmentManager.popBackStack()
            currentFragment !is PostsFragment -> openTab(TabType.HOME)
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate and stays up while the view model
        // reports it visible.
        val splash = installSplashScreen()
        splash.setKeepOnScreenCondition { viewModel.isSplashVisible() }
        super.onCreate(savedInstanceState)

        viewModel.start()

        // A saved tab wins over the intent extra, which wins over the HOME default. So a restart
        // via recreate(), whose fresh intent has no extra, opens Home.
        var initTab: TabType? = intent.getSerializableExtra("ARG_OPENED_TAG") as? TabType

        if (savedInstanceState != null && savedInstanceState.containsKey("ARG_OPENED_TAG")) {
            initTab = savedInstanceState.getSerializable("ARG_OPENED_TAG") as TabType
        } else if (initTab == null) initTab = TabType.HOME

        currentTab = initTab
        openTab()

        viewModel.checkReleaseNotes(this)

        // With reviews enabled, launch counts of 0, 5 and 10 request a review; a count of 7 gives
        // 7 % 5 = 2 and skips it.
        if (Settings.isReviewEnabled() && Settings.launchCount() % 5 == 0)
            requestReview()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onCreateViewModel() {
        observe(viewModel.state) {
            when (it) {
                is MainViewModel.State.OnReleaseNotes -> showReleaseNotes(it.title, it.text)
            }
        }
    }

    /**
     * Passing null re-runs the current tab, as onCreate does. The handler's Boolean becomes the
     * return value and decides whether the bar's checked item moves.
     */
    override fun openTab(type: TabType?): Boolean {
        if (type != null) currentTab = type

        val bottomView = binding.bottomNavigationView

        val result = when (currentTab.navigationId) {
            R.id.action_home -> onHomeSelected()
            R.id.action_create_post -> onCreatePostSelected()
            R.id.action_profile -> onProfileSelected()
            R.id.action_messages -> onMessagesSelected()
            R.id.action_search -> {
                onSearchSelected()
                search(hint = (fragments[TabType.HOME] as? PostsFragment)?.searchHint())
                true
            }
            else -> false
        }

        // The listener is detached so that setSelectedItemId below does not fire
        // onNavigationItemSelected and re-enter openTab; it is reattached afterwards.
        bottomView.setOnNavigationItemSelectedListener(null)

        // Only a selectable tab whose handler returned true moves the bar's checked item.
        if (result && currentTab.selectable) {
            if (currentTab.navigationId != null)
                bottomView.setSelectedItemId(currentTab.navigationId!!)
            else bottomView.uncheckAllItems()
        }

        bottomView.setOnNavigationItemSelectedListener(navigationListener)

        return result
    }

    /**
     * Starts a fresh MainActivity and finishes this one, so no saved instance state carries over
     * and onCreate starts from the new intent.
     */
    override fun recreate() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Loads a fixed feed into the reused home fragment before switching to it, so the feed changes
     * even when Home is already shown.
     */
    override fun openHome() {
        (fragments[TabType.HOME] as? PostsFragment)?.openFeed("jarc".toFeed())
        openTab(TabType.HOME)
    }

    override fun attachFragment(fr: Fragment) {
        super.attachFragment(fr)
        // A fragment that is not a BottomBarListener yields null, which is != false, so the bar is
        // shown; only a listener returning false hides it.
        binding.bottomNavigationView.visible((fr as? BottomBarListener)?.isBottomBarVisible() != false)
    }

    private fun ignoreTask(task: Task<*>) {

    }

    fun refreshHomeFeed() {
        (fragments[TabType.HOME] as? PostsFragment)?.refresh(true)
    }
}
