/*
 * Shows the AWARDS_RECEIVED profile listing through AbsProfileFragment, injecting via appComponent
 * before super.onAttach runs.
 */
package com.cybetro.b21.clean.presentation.profile.fragments

import android.content.Context
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.profile.ProfileItemType

class AwardsReceivedFragment: AbsProfileFragment(ProfileItemType.AWARDS_RECEIVED) {
    override fun onAttach(context: Context) {
        appComponent.inject(this)
        super.onAttach(context)
    }
}
