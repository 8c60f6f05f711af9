/*
 * Maps each of TabLayout's three tab events to its own assignable lambda and passes the tab
 * through unchanged.
 */
package com.cybetro.b21.ext

import com.google.android.material.tabs.TabLayout

class TabSelectedListener: TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        onSelected(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        onUnselected(tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        onReselected(tab)
    }

    /**
     * All three must be set before registering; an event whose lambda is unset throws.
     */
    lateinit var onSelected: (TabLayout.Tab?) -> Unit
    lateinit var onUnselected: (TabLayout.Tab?) -> Unit
    lateinit var onReselected: (TabLayout.Tab?) -> Unit

}
