/*
 * Provides one pager page for each message type. setTypes appends the types. Each position's
 * fragment is built from its type once, then reused from a cache keyed by position.
 */
package com.cybetro.b21.clean.presentation.messages

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cybetro.b21.clean.domain.reddit.IMessagesUseCase

class InboxAdapter(fragment: Fragment): FragmentStateAdapter(fragment) {
    private val types = mutableListOf<IMessagesUseCase.Type>()
    private val fragments = SparseArray<Fragment>()

    private fun createFragmentForType(type: IMessagesUseCase.Type): Fragment = InboxItemFragment.newInstance(type)

    override fun getItemCount(): Int = types.size

    override fun createFragment(position: Int): Fragment {
        // A position that is already cached gets the same fragment instance back, not a new one.
        if (!fragments.contains(position)) {
            fragments.put(position, createFragmentForType(types[position]))
        }

        return fragments[position]
    }

    fun setTypes(types: Array<IMessagesUseCase.Type>) {
        this.types.addAll(types)
        notifyDataSetChanged()
    }

    /**
     * The tab mediator uses this to pick each tab's title. The position must be below
     * getItemCount.
     */
    fun getType(position: Int): IMessagesUseCase.Type = types[position]
}
