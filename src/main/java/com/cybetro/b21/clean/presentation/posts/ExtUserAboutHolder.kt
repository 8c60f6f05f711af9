/*
 * Fills a user profile header from a User. Each karma label sits on its own line above its
 * formatted count, and a smaller subtitle shows the name and account age. The description is
 * hidden when empty, and an avatar image is loaded. A click on the container reports the user name
 * to the listener.
 */
package com.cybetro.b21.clean.presentation.posts

import android.app.Activity
import android.text.style.RelativeSizeSpan
import android.view.View
import com.cybetro.b21.GlideApp
import com.cybetro.b21.clean.presentation.PostCardListener
import com.cybetro.b21.databinding.ItemUserAboutBinding
import com.cybetro.b21.ext.formatCount
import com.cybetro.b21.ext.relativeTime
import com.cybetro.b21.ext.visible
import com.cybetro.b21.models.reddit.User
import com.cybetro.b21.utils.views.YSpan
import com.cybetro.reddit.enhanced.R

fun ItemUserAboutBinding.bindUserAbout(activity: Activity, user:User, listener:PostCardListener): ItemUserAboutBinding {
    tLink.text = YSpan(activity).appendRes(R.string.label_link_karma).newLine().append(user.linkKarma.formatCount()).build()
    tComment.text = YSpan(activity).appendRes(R.string.label_comment_karma).newLine().append(user.commentKarma.formatCount()).build()
    tTotal.text = YSpan(activity).appendRes(R.string.label_total_karma).newLine().append(user.totalKarma.formatCount()).build()

    // The whole subtitle, name and relative creation time joined by a bullet, is scaled to 85%
    // size.
    tSubtitle.text = YSpan(activity).append("${user.name} • " + user.createdAt.relativeTime()).span(RelativeSizeSpan(0.85f)).build()
    aboutTextView.text = user.description
    aboutTextView.visible(user.description.isNotEmpty())

    val r = GlideApp.with(activity)
    when{
        // When snooAvatar is non-empty, user.avatar is loaded circle-cropped. Otherwise a
        // non-empty icon loads without animation. With neither, ivAvatar is left untouched.
        !user.snooAvatar.isNullOrEmpty() -> r.load(user.avatar).circleCrop().into(ivAvatar)
        !user.icon.isNullOrEmpty() -> r.load(user.icon).dontAnimate().into(ivAvatar)
    }

    containerView.setOnClickListener { onUserClick(user, it, listener) }

    return this
}


private fun onUserClick(user: User, clicked: View, listener: PostCardListener) {
    listener.onUserClick(user.name,true)
}
