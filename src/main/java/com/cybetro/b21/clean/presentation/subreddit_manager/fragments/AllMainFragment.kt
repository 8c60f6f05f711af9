/*
 * Manage screen for the ALL_MAIN list; its behavior comes from AbsManageFragment, with injection
 * done before super.onAttach.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager.fragments

import android.content.Context
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType

class AllMainFragment: AbsManageFragment(type = SubredditManagerType.ALL_MAIN) {
    override fun onAttach(context: Context) {
        appComponent.inject(this)
        super.onAttach(context)
    }
}
