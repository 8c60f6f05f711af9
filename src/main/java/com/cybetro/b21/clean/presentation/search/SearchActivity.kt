/*
 * Hosts one SearchFragment and feeds it searches. onCreate passes the query and subreddit from the
 * launch intent, and onSearch passes later searches. start builds that intent through Router and
 * converts the subreddit with toSubredditUrl first. Back presses go first to the current fragment
 * when it is IBackable.
 */
package com.cybetro.b21.clean.presentation.search

import android.os.Bundle
import com.cybetro.b21.Const
import com.cybetro.b21.clean.presentation.IBackable
import com.cybetro.b21.clean.presentation.ISearchCaller
import com.cybetro.b21.clean.presentation.Router
import com.cybetro.b21.ext.toSubredditUrl
import com.cybetro.b21.utils.BindActivity
import com.cybetro.reddit.enhanced.R

class SearchActivity : BindActivity(R.layout.activity_search), ISearchCaller {
    /**
     * The same instance is shown and reused for every search, so earlier results are replaced
     * rather than stacked.
     */
    private val fragment = SearchFragment()



    // ###################### callbacks ######################

    override fun onSearch(query: String, subredditUrl: String?) {
        showFragment(fragment)
        fragment.onSearch(query, subredditUrl)
    }

    // ############################## Lifecycle ############################

    override fun onBackPressed() {
        // A true return means the fragment handled the back press itself.
        if ((currentFragment() as? IBackable)?.onBackPressed() == true) return
        // With one entry or none, the activity finishes instead of popping to an empty container.
        if (supportFragmentManager.backStackEntryCount > 1)
            supportFragmentManager.popBackStack()
        else finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(fragment)
        // A missing query becomes an empty string, while a missing subreddit stays null.
        fragment.onSearch(
            query = intent?.getStringExtra(Const.Arg.QUERY.name) ?: "",
            subredditUrl = intent?.getStringExtra(Const.Arg.SUBREDDIT_URL.name)
        )
    }

    companion object {
        fun start(caller: Any, subredditUrl: String? = null, query: String? = null) {
            Router(caller, SearchActivity::class.java)
                .putExtra(Const.Arg.SUBREDDIT_URL, subredditUrl?.toSubredditUrl())
                .putExtra(Const.Arg.QUERY, query)
                .start()
        }
    }
}
