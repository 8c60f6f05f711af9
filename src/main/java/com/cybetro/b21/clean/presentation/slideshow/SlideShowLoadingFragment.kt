/*
 * Shows a loading layout; every onStart reports a closed post to the host activity when it
 * implements PostFragment.Listener.
 */
package com.cybetro.b21.clean.presentation.slideshow

import com.cybetro.b21.clean.presentation.post_detail.PostFragment
import com.cybetro.b21.utils.BindFragment
import com.cybetro.reddit.enhanced.R

class SlideShowLoadingFragment: BindFragment(R.layout.fragment_slideshow_loading) {
    override fun onStart() {
        super.onStart()

        (activity as? PostFragment.Listener)?.onPostClosed()
    }
}
