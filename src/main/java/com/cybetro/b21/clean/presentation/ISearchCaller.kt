/*
 * With both defaults, onSearch() passes an empty query and no subreddit.
 */
package com.cybetro.b21.clean.presentation

/**
 * Runs a post search, within a subreddit when one is given.
 */
interface ISearchCaller {
    fun onSearch(query: String = "", subredditUrl: String? = null)
}
