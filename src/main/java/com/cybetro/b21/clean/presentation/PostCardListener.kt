package com.cybetro.b21.clean.presentation

import com.cybetro.b21.models.reddit.Post

/**
 * What a post card reports. The cards call the click and vote names; the screens override the on* names
 * they handle, and each click is handed to its on* name here.
 */
interface PostCardListener {
    fun onPostChanged(post: Post) {}
    fun onPostRead(post: Post) {}
    fun onMediaClick(post: Post, play: Boolean) = onPostImageClick(post, play)
    fun onPostImageClick(post: Post, isLink: Boolean) {}
    fun onVote(post: Post, isUp: Boolean) = onPostVote(post, isUp)
    fun onPostVote(post: Post, up: Boolean) {}
    fun onUserClick(userName: String, byName: Boolean) = onAuthorClick(userName, byName)
    fun onAuthorClick(user: String, actionButton: Boolean = false) {}
    fun onSubredditClick(url: String) {}

    fun clickPost(post: Post) = onMediaClick(post, false)
    fun clickComments(post: Post, play: Boolean) = onMediaClick(post, play)
    fun clickNsfw(post: Post) = onPostChanged(post)
    fun clickUser(name: String, byName: Boolean) = onUserClick(name, byName)
    fun vote(post: Post, isUp: Boolean) = onVote(post, isUp)
    fun openSubreddit(url: String) = onSubredditClick(url)
    fun onPostBound(post: Post) = onPostRead(post)
}
