/*
 * Supplies ViewPager2 pages from a growing list of manager types. It builds one fragment subclass
 * per type and keeps each fragment by position.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType.*
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AbsManageFragment
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AllMainFragment
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.CustomFragment
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.ExcludeFragment
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.FavoritesFragment
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.MineFragment
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.PopularFragment
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.SearchFragment

class SubredditsFragmentAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
	val types = mutableListOf<SubredditManagerType>()
	/**
	 * Holds fragments keyed by page position and not by type.
	 */
	private val fragments = SparseArray<Fragment>()

	override fun getItemCount(): Int = types.size
	private fun createManageFragment(type: SubredditManagerType): AbsManageFragment =
		when (type) {
			MINE -> MineFragment()
			EXCLUDE -> ExcludeFragment()
			CUSTOM -> CustomFragment()
			SEARCH -> SearchFragment()
			FAVORITE -> FavoritesFragment()
			POPULAR -> PopularFragment()
			ALL_MAIN -> AllMainFragment()
		}

	fun getType(position: Int): SubredditManagerType {
		return types[position]
	}

	override fun createFragment(position: Int): Fragment {
		// A second request for the same position returns the cached instance instead of building a
		// new fragment.
		if (!fragments.contains(position))
			fragments.put(position, createManageFragment(types[position]))

		return fragments[position]
	}

	/**
	 * Appends rather than replaces, so calling it twice with [POPULAR, SEARCH] yields four pages.
	 */
	fun addTypes(types: List<SubredditManagerType>) {
		this.types.addAll(types)
		notifyDataSetChanged()
	}
}
