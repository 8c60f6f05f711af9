/*
 * For each newly selected position it asks the adapter's createFragment and keeps the result in
 * currentFragment. It passes that fragment on only when the fragment's activity is a BindActivity.
 */
package com.cybetro.b21.utils

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * Keeps the page shown by a pager's fragments and tells its activity when another page is selected.
 */
class SimplePagerCallback(private val adapter: FragmentStateAdapter) : ViewPager2.OnPageChangeCallback() {
    var currentFragment: Fragment? = null
        private set

    override fun onPageSelected(position: Int) {
        val fragment = adapter.createFragment(position)
        currentFragment = fragment
        (fragment.activity as? BindActivity)?.onFragmentSelected(fragment)
    }
}
