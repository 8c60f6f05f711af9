/*
 * One-method contract a host implements to react to an author tap.
 */
package com.cybetro.b21.clean.presentation

/**
 * A host screen that opens an author's posts over itself.
 */
interface IPostCardListener {
    fun onAuthorClick(user: String, navigateToPosts: Boolean)
}
