/*
 * Callbacks a post card raises; all bodies are empty, so implementers override only the events
 * they need.
 */
package com.cybetro.b21.clean.presentation

import com.cybetro.b21.models.reddit.Post

/**
 * What a post card reports; the screens override what they handle.
 */
interface PostCardListener {
    fun onPostChanged(post: Post) {}
    fun onPostRead(post: Post) {}
    fun onMediaClick(post: Post, play: Boolean) {}
    fun onVote(post: Post, isUp: Boolean) {}
    fun onUserClick(userName: String, byName: Boolean) {}
    fun onSubredditClick(url: String) {}
}
