/*
 * Supplies the profile pager's tab fragments. Nothing shows until setUserData stores the username
 * and fills the list of item types: all of them for the current user, three otherwise.
 * createFragment then maps each position's type to its fragment and attaches the username as the
 * USER argument. The tab mediator also reads getItemType for tab titles.
 */
package com.cybetro.b21.clean.presentation.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cybetro.b21.Const
import com.cybetro.b21.clean.presentation.profile.fragments.AwardsGivenFragment
import com.cybetro.b21.clean.presentation.profile.fragments.AwardsReceivedFragment
import com.cybetro.b21.clean.presentation.profile.fragments.CommentsFragment
import com.cybetro.b21.clean.presentation.profile.fragments.DownvotedFragment
import com.cybetro.b21.clean.presentation.profile.fragments.HiddenFragment
import com.cybetro.b21.clean.presentation.profile.fragments.OverviewFragment
import com.cybetro.b21.clean.presentation.profile.fragments.PostsFragment
import com.cybetro.b21.clean.presentation.profile.fragments.SavedFragment
import com.cybetro.b21.clean.presentation.profile.fragments.UpvotedFragment
import com.cybetro.b21.ext.withArg

class ProfileFragmentAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private val itemTypes = mutableListOf<ProfileItemType>()

    /**
     * lateinit: createFragment would throw if the pager asked for a page before setUserData set
     * this, which the empty item list prevents.
     */
    private lateinit var username: String

    override fun getItemCount() = itemTypes.size

    override fun createFragment(position: Int): Fragment = getItemType(position)
        .run {
            when (this) {
                ProfileItemType.AWARDS_GIVEN -> AwardsGivenFragment()
                ProfileItemType.AWARDS_RECEIVED -> AwardsReceivedFragment()
                ProfileItemType.COMMENTS -> CommentsFragment()
                ProfileItemType.DOWNVOTED -> DownvotedFragment()
                ProfileItemType.HIDDEN -> HiddenFragment()
                ProfileItemType.OVERVIEW -> OverviewFragment()
                ProfileItemType.POSTS -> PostsFragment()
                ProfileItemType.SAVED -> SavedFragment()
                ProfileItemType.UPVOTED -> UpvotedFragment()
            }
        }.apply { withArg(Const.Arg.USER.name, username) }

    /**
     * Out-of-range positions return OVERVIEW instead of throwing, e.g. position 5 when only three
     * types are listed.
     */
    fun getItemType(position: Int) = itemTypes.getOrNull(position) ?: ProfileItemType.OVERVIEW

    fun setUserData(username: String, isMe: Boolean) {
        this.username = username
        when {
            // values() adds all nine types in declaration order, so the current user's tabs start
            // with Overview, Posts and Comments just like everyone else's.
            isMe -> itemTypes += ProfileItemType.values()
            else-> itemTypes += listOf(ProfileItemType.OVERVIEW, ProfileItemType.POSTS, ProfileItemType.COMMENTS)
        }
        notifyDataSetChanged()
    }
}
