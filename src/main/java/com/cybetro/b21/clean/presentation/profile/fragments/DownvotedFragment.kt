/*
 * Shows the DOWNVOTED profile listing through AbsProfileFragment, injecting via appComponent
 * before super.onAttach runs.
 */
package com.cybetro.b21.clean.presentation.profile.fragments

import android.content.Context
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.profile.ProfileItemType

class DownvotedFragment: AbsProfileFragment(ProfileItemType.DOWNVOTED) {
    override fun onAttach(context: Context) {
        appComponent.inject(this)
        super.onAttach(context)
    }
}
