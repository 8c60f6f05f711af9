/*
 * A function object that receives a nullable tab and ignores it.
 */
package com.cybetro.b21.ext

import com.google.android.material.tabs.TabLayout

object AddOnTabSelectedListener2: (TabLayout.Tab?) -> Unit {
    override fun invoke(tab: TabLayout.Tab?) {

    }
}
