package com.cybetro.b21.clean.presentation.main

import androidx.fragment.app.Fragment
import com.cybetro.b21.clean.presentation.NotImplementedFragment
import com.cybetro.b21.clean.presentation.messages.InboxFragment
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.clean.presentation.search.SearchFragment
import com.cybetro.reddit.enhanced.R

/**
 * Each entry holds its tab's fragment instance; MainActivity puts its own instances in place when it
 * is created. PROFILE has none because its tab opens a dialog.
 */
enum class TabType(
    val navigationId: Int?,
    val selectable: Boolean,
    var fragment: Fragment?) {
    HOME(navigationId = R.id.action_home, selectable = true, fragment = PostsFragment()),
    SEARCH(navigationId = R.id.action_search, selectable = true, fragment = SearchFragment()),
    CREATE(navigationId = R.id.action_create_post, selectable = true, fragment = NotImplementedFragment()),
    PROFILE(navigationId = R.id.action_profile, selectable = true, fragment = null),
    MESSAGES(navigationId = R.id.action_messages, selectable = true, fragment = InboxFragment())
}
