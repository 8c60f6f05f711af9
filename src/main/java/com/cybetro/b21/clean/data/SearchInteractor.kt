/*
 * Stores search filters in the default Realm and reads back recent ones, opening and closing a
 * Realm instance on every call.
 */
package com.cybetro.b21.clean.data

import com.cybetro.b21.IllegalSearchException
import com.cybetro.b21.clean.domain.ISearchUseCase
import com.cybetro.b21.models.SearchFilter
import io.realm.Realm
import io.realm.Sort

class SearchInteractor : ISearchUseCase {
    override fun search(query: String, author: String?, domain: String?, subreddit: String?) {
        // At least one of query, subreddit or author must be non-empty; a domain alone is
        // rejected.
        if (query.isEmpty() && subreddit.isNullOrEmpty() && author.isNullOrEmpty()) throw IllegalSearchException()

        // refresh brings this instance up to date before the write, and the instance is closed
        // once the transaction finishes.
        Realm.getDefaultInstance().let { realm ->
            realm.refresh()
            realm.executeTransaction {
                realm.insertOrUpdate(SearchFilter(query, domain = domain, author = author, subreddit = subreddit).create())
            }
            realm.close()
        }
    }

    /**
     * sortedBy must name a SearchFilter field, and at most limit rows are returned.
     */
    override fun recent(limit: Int, sortedBy: String, descending: Boolean): List<SearchFilter> {
        val realm = Realm.getDefaultInstance()
        realm.refresh()
        // copyFromRealm detaches the results, so the returned list can still be read after
        // realm.close below.
        val data = realm
            .copyFromRealm(realm.where(SearchFilter::class.java)
                .sort(sortedBy, if (descending) Sort.DESCENDING else Sort.ASCENDING)
                .limit(limit.toLong()).findAll()
            )

        realm.close()

        return data
    }
}
