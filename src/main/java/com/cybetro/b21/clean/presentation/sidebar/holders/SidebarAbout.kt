/*
 * Holds one inflated about section and refills it per subreddit through bindAbout, reusing the
 * activity and listener given at construction.
 */
package com.cybetro.b21.clean.presentation.sidebar.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.cybetro.b21.clean.presentation.sidebar.SidebarListener
import com.cybetro.b21.databinding.SidebarAboutBinding
import com.cybetro.b21.models.reddit.Subreddit

class SidebarAbout(private val activity: FragmentActivity, private val listener: SidebarListener, container: ViewGroup) {
    /**
     * Inflating with attachment to the container means constructing this class already adds the
     * views; bind only fills them.
     */
    private val binding: SidebarAboutBinding = SidebarAboutBinding.inflate(LayoutInflater.from(container.context), container, true)

    /**
     * No sessionUseCase is passed, so the submit button N is always hidden here.
     */
    fun bind(subreddit: Subreddit) = binding.bindAbout(activity, subreddit, listener)
}
