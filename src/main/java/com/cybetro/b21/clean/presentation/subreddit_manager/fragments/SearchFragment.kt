package com.cybetro.b21.clean.presentation.subreddit_manager.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cybetro.b21.R
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType

class SearchFragment : AbsManageFragment(type = SubredditManagerType.SEARCH) {
    private var query: String? = null

    override fun onViewCreated(view: View, inState: Bundle?) {
        super.onViewCreated(view, inState)
        // The refresh indicator starts off here; only a new search in search() turns it on.
        this.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
    }

    override fun createAdapters() {
        super.createAdapters()

        // loads the next page of the current query
        adapter.onLoadMore { viewModel.search(query ?: "", reset = false) }
    }

    fun search(query: String) {
        // repeated and too short queries are ignored
        if (query != this.query && query.length>=3) {
            this.query = query
            // Results are cleared before the request with reset = true, so the first page of a new
            // query never lands after the previous query's items.
            adapter.reset()
            this.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = true
            viewModel.search(query, reset = true)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected members are already set when the base
        // attach logic runs.
        appComponent.inject(this)

        super.onAttach(context)
    }
}
