package com.cybetro.b21.clean.presentation.sidebar.holders

import androidx.fragment.app.FragmentActivity
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.clean.presentation.sidebar.SidebarListener
import com.cybetro.b21.clean.presentation.submit_post.SubmitPostActivity
import com.cybetro.b21.databinding.SidebarAboutBinding
import com.cybetro.b21.ext.visible
import com.cybetro.b21.ext.toDescription
import com.cybetro.b21.ext.toTitle
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.RedditText

/**
 * Returns the binding itself. With sessionUseCase left null, the submit button N always stays hidden.
 */
fun SidebarAboutBinding.bindAbout(
    activity: FragmentActivity,
    subreddit: Subreddit,
    listener: SidebarListener,
    sessionUseCase: ISessionUseCase? = null
)= apply {
    RedditText(this, subreddit.publicDescriptionHtml, textView = K).render()

    // Custom subreddits hide P and Q; their text is still assigned below.
    arrayOf(P, Q).forEach { it.visible(!subreddit.isCustom())}
    // Submit is only offered for regular subreddits when a user session is active
    N.visible(!subreddit.isCustom() && sessionUseCase?.isLoggedIn() == true)

    P.text = subreddit.toTitle(root.context)
    Q.text = subreddit.toDescription(root.context)
    M.setOnClickListener { listener.onSearchClick(subreddit) }
    // L itself is passed along with the activity and subreddit.
    L.setOnClickListener { listener.openMoreMenu(activity, subreddit, L)}
    N.setOnClickListener {
        SubmitPostActivity.start(activity, subreddit.url, false)

    }
}
