package com.cybetro.b21.clean.domain

import com.cybetro.b21.models.SearchFilter

interface ISearchUseCase{
    fun search(query: String, author: String?, domain: String?, subreddit: String?)
    /**
     * By default, up to 50 entries, newest first (sorted descending by createdAt).
     */
    fun recent(limit: Int = 50, sortedBy: String = "createdAt", descending: Boolean = true): List<SearchFilter>
}
