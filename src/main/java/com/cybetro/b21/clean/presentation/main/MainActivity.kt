/*
 * Hosts the bottom-navigation tabs: a tapped item is mapped to a TabType, selectTab runs that
 * tab's open method, and the returned flag decides whether the bar shows the item as checked. Tab
 * fragments live on the TabType entries and are shown through showFragment; search requests are
 * routed into the SEARCH fragment, switching tabs first if needed. onCreate injects before super,
 * restores the saved tab, rebinds each tab's fragment, then asks MainViewModel for release notes,
 * which the observer shows as an alert. Back presses go first to the current fragment, then the
 * back stack, then the home tab.
 */
package com.cybetro.b21.clean.presentation.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.cybetro.b21.AuthException
import com.cybetro.b21.Const
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.clean.presentation.IBackable
import com.cybetro.b21.clean.presentation.ISearchCaller
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.clean.presentation.profile_dialog.ProfileDialog
import com.cybetro.b21.clean.presentation.settings.SettingsActivity
import com.cybetro.b21.ext.alert
import com.cybetro.b21.ext.uncheckAll
import com.cybetro.b21.ext.observe
import com.cybetro.b21.utils.BindActivity
import com.cybetro.reddit.enhanced.R
import kotlinx.android.synthetic.main.activity_main.*
import javax.inject.Inject

class MainActivity : BindActivity(R.layout.activity_main),
    ISearchCaller, IMainAppbarListener {

    @Inject
    lateinit var sessionUseCase: ISessionUseCase

    private val viewModel by viewModels<MainViewModel> { viewModelFactory }

    private var currentTab: TabType = TabType.HOME

    /**
     * Finds the TabType whose navigationId equals the tapped item id; first throws if none
     * matches, so every menu id must have an entry. The returned flag tells the view whether to
     * select the item.
     */
    private val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener { menu ->
        selectTab(TabType.values().first { it.navigationId == menu.itemId })
    }

    /**
     * With no argument it reopens currentTab, as onCreate does after restoring it. Returns true
     * when the tab opened and may be checked; false makes the navigation listener reject the tap,
     * as for the profile dialog or messages without a session.
     */
    private fun selectTab(tab: TabType? = null): Boolean {
        if (tab != null)
            currentTab = tab

        // A tab whose navigationId is null, or an unknown id, falls to else and returns false.
        val rtn = when (currentTab.navigationId) {
            R.id.action_home -> openHomeTab()
            R.id.action_create_post -> openCreatePostTab()
            R.id.action_profile -> openProfileTab()
            R.id.action_messages -> openMessagesTab()
            R.id.action_search -> {
                openSearchTab()
                // currentTab is already SEARCH here, so onSearch does not call selectTab again; it
                // passes the home list's subredditUrl, or null when HOME does not hold a
                // PostsFragment.
                onSearch(subredditUrl = (TabType.HOME.fragment as? PostsFragment)?.subredditUrl)
                true
            }
            else -> false
        }

        // detach the selection listener while changing the selection,
        // otherwise onNavigationItemSelected would be called again
        bottomNavigationView.apply {
            setOnNavigationItemSelectedListener(null)
            // A selectable tab without a navigation id clears every check through uncheckAll.
            if (rtn && currentTab.selectable)
                currentTab.navigationId?.let { navigationId ->
                    selectedItemId = navigationId
                } ?: uncheckAll()
            setOnNavigationItemSelectedListener(navigationListener)
        }

        return rtn
    }

    private fun openSearchTab(): Boolean {
        TabType.SEARCH.fragment?.let { showFragment(it, false, false) }
        return true
    }

    private fun openProfileTab(): Boolean {
        ProfileDialog.showProfileDialog(this)
        // Returns false so the profile item is not marked selected; the dialog opens over whatever
        // is showing.
        return false
    }

    private fun openHomeTab(): Boolean {
        // Tapping home while a PostsFragment is showing scrolls it to the top instead of replacing
        // it.
        when (val fragment = currentFragment()) {
            is PostsFragment -> fragment.scrollToTop()
            else -> TabType.HOME.fragment?.let { showFragment(it, false) }
        }
        return true
    }

    private fun openCreatePostTab(): Boolean {
        TabType.CREATE.fragment?.let { showFragment(it, false, false) }
        return true
    }

    private fun openMessagesTab(): Boolean {
        // Messages need a session; without one an AuthException is shown and false keeps the item
        // unchecked.
        return if (sessionUseCase.isLoggedIn()) {
            TabType.MESSAGES.fragment?.let { showFragment(it, false, false) }
            true
        } else {
            showError(AuthException())
            false
        }

    }


    override fun observeViewModel() {
        // Only OnReleaseNotes is acted on; the null posted on pause falls to the else branch.
        observe(viewModel.state) {
            when (it) {
                is MainViewModel.State.OnReleaseNotes -> showReleaseNotes(it.title, it.text)
                else -> {}
            }
        }
    }

    private fun showReleaseNotes(title: String, text: String) =
        alert(
            title = String.format(getString(R.string.release_notes), title),
            message = text,
            positiveButton = android.R.string.ok,
        )

    override fun onSearch(query: String, subredditUrl: String?) {
        // Selecting the tab first puts the search fragment on screen, and selectTab already
        // forwards the home subreddit, before the query itself is forwarded here.
        if (currentTab != TabType.SEARCH) selectTab(TabType.SEARCH)
        (TabType.SEARCH.fragment as? ISearchCaller)?.onSearch(query, subredditUrl)
    }

    fun refreshHome() {
        (TabType.HOME.fragment as? PostsFragment)?.pendingReload = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from auth always recreates the activity; returning from settings recreates
        // only when the result carries RECREATE set to true.
        when {
            requestCode == Const.Code.AUTH.code -> recreate()
            requestCode == Const.Code.SETTINGS.code && data?.getBooleanExtra(Const.Arg.RECREATE.name, false) == true ->
                recreate()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        when {
            (currentFragment() as? IBackable)?.onBackPressed() == true -> {}
            // Pops only while more than one entry is on the back stack; with one left, a screen
            // other than posts returns to home, and only the posts screen lets the activity close.
            supportFragmentManager.backStackEntryCount > 1 -> supportFragmentManager.popBackStack()
            currentFragment() !is PostsFragment -> selectTab(TabType.HOME)
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so injected fields are set before the base class runs.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        // Restores the tab saved under ARG_OPENED_TAG; a fresh start or missing key gives HOME.
        currentTab = savedInstanceState
            ?.takeIf { it.containsKey("ARG_OPENED_TAG") }
            ?.let { it.getSerializable("ARG_OPENED_TAG") as TabType }
            ?: TabType.HOME

        // The tabs' fragments are this activity's: the ones it restored, else new ones (an earlier activity's are
        // destroyed with it).
        TabType.values().forEach { tab ->
            tab.fragment = tab.fragment?.javaClass?.let { type ->
                supportFragmentManager.fragments.firstOrNull { it.javaClass == type && it.tag == null }
                    ?: supportFragmentManager.fragmentFactory.instantiate(classLoader, type.name)
            }
        }
        selectTab()

        viewModel.checkVersion(this)
    }

    override fun onPause() {
        super.onPause()

        // LiveData delivers its last value to an observer again, so clearing it on pause keeps the
        // release notes alert from reappearing on resume or recreation.
        viewModel.clearReleaseNotes()
    }

    override fun openSettings() {
        SettingsActivity.start(this)
    }
}
