/*
 * Shows popup menus for picking a sort order and a sort time, writes the chosen label into its
 * TextView and reports the choice to a Listener. Each menu is built on its first show and reused
 * after that. Menu item ids are indices into the list the menu was built from, and the click
 * handlers map an id back through that same list.
 */
package com.cybetro.b21.clean.presentation.posts

import android.content.Context
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.TextView
import com.cybetro.b21.ext.visible
import com.cybetro.b21.models.Sort
import com.cybetro.b21.models.SortTime

class SortingPopup(
    private val sortView: TextView,
    private val sortTimeView: TextView?,
    private val listener: Listener
) {
    private val context: Context = sortView.context
    private var popupSortTime: PopupMenu? = null
    private var popupSort: PopupMenu? = null
    //////////////////
    // sort time menu
    //////////////////
    private fun buildSortTimeMenu() {
        val popup = PopupMenu(context, sortTimeView, Gravity.START).apply {
            // Each SortTime gets its index in SortTime.values() as its item id.
            SortTime.values().mapIndexed { index, sort -> menu.add(Menu.NONE, index, Menu.NONE, sort.nameRes) }
            setOnMenuItemClickListener(this@SortingPopup::onSortTimeSelected)
        }

        popupSortTime = popup
    }

    fun showSortTimeMenu() {
        if (popupSortTime == null) buildSortTimeMenu()

        popupSortTime?.show()
    }

    private fun onSortTimeSelected(item: MenuItem?): Boolean {
        // The id indexes SortTime.values(), in the same order used to build the menu.
        val sortTime = SortTime.values()[item!!.itemId]

        sortTimeView?.setText(sortTime.nameRes)
        listener.onSortTimeChanged(sortTime)

        return true
    }

    //////////////////
    // sort menu
    //////////////////
    private fun buildSortMenu(isSearch: Boolean) {
        val popup = PopupMenu(context, sortView, Gravity.START)
        // With isSearch the list is RELEVANCE, TOP, NEW, so id 1 is TOP; otherwise it is every
        // Sort except RELEVANCE, in enum order.
        val sorters = if (isSearch)
            listOf(Sort.RELEVANCE, Sort.TOP, Sort.NEW)
        else
            Sort.values().filter { it != Sort.RELEVANCE }

            sorters.forEachIndexed { index, sort -> popup.menu.add(Menu.NONE, index, Menu.NONE, sort.nameRes)  }
            popup.setOnMenuItemClickListener { onSortSelected(sorters, it) }

        popupSort = popup
    }

    private fun onSortSelected(sorters: List<Sort>, item: MenuItem?): Boolean {
        val sort = sorters[item!!.itemId]

        sortView.setText(sort.nameRes)
        // The sort time view is visible only while TOP is selected.
        sortTimeView?.visible(sort == Sort.TOP)
        listener.onSortChanged(sort)

        return true
    }

    fun showSortMenu(isSearch: Boolean) {
        // isSearch takes effect only on the first call, because the built popup is kept and shown
        // again.
        if (popupSort == null) buildSortMenu(isSearch)

        popupSort?.show()
    }

    interface Listener {
        fun onSortChanged(sort: Sort)
        fun onSortTimeChanged(sortTime: SortTime)
    }
}
