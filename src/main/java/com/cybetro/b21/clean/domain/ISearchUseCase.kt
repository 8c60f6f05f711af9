package com.cybetro.b21.clean.domain

import com.cybetro.b21.models.SearchFilter

interface ISearchUseCase{
    fun search(query: String, author: String?, domain: String?, subreddit: String?)
    /**
     * By default, up to 50 entries sorted ascending by createdAt.
     */
    fun recent(limit: Int = 50, sort: String = "createdAt", ascending: Boolean = true): List<SearchFilter>
}
