/*
 * Manage screen for the EXCLUDE list; AbsManageFragment supplies the behavior, and injection
 * precedes super.onAttach.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager.fragments

import android.content.Context
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType

class ExcludeFragment: AbsManageFragment(type = SubredditManagerType.EXCLUDE) {
    override fun onAttach(context: Context) {
        appComponent.inject(this)
        super.onAttach(context)
    }
}
