/*
 * A tab listener that forwards only unselection events to callback and ignores selection and
 * reselection.
 */
package com.cybetro.b21.ext

import com.google.android.material.tabs.TabLayout

class DoOnTabSelectedListener: TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        callback(tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Must be assigned before any tab is unselected.
     */
    lateinit var callback: (TabLayout.Tab?) -> Unit

}
