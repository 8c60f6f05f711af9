/*
 * Manage screen for custom feeds that adds a floating create button. super.onViewCreated runs
 * first, so the base setup exists before the button is shown. A YRecyclerScrollListener is then
 * attached to the list with that button. Tapping the button starts CustomFeedActivity from this
 * fragment. Injection runs before super.onAttach.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.edit_custom_feed.CustomFeedActivity
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType
import com.cybetro.b21.ext.visible
import com.cybetro.b21.utils.YRecyclerScrollListener

class CustomFragment: AbsManageFragment(type = SubredditManagerType.CUSTOM) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(com.cybetro.b21.R.id.buttonCreate).visible(true)
        requireView().findViewById<RecyclerView>(com.cybetro.b21.R.id.recyclerView)
            .addOnScrollListener(YRecyclerScrollListener(requireView().findViewById(com.cybetro.b21.R.id.buttonCreate)))
        requireView().findViewById<FloatingActionButton>(com.cybetro.b21.R.id.buttonCreate).setOnClickListener {
            CustomFeedActivity.start(this)
        }
    }

    override fun onAttach(context: Context) {
        appComponent.inject(this)
        super.onAttach(context)
    }
}
