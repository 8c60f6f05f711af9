/*
 * Manage screen for the FAVORITE list; AbsManageFragment supplies the behavior, and injection
 * precedes super.onAttach.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager.fragments

import android.content.Context
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType

class FavoritesFragment: AbsManageFragment(type = SubredditManagerType.FAVORITE) {
    override fun onAttach(context: Context) {
        appComponent.inject(this)
        super.onAttach(context)
    }
}
