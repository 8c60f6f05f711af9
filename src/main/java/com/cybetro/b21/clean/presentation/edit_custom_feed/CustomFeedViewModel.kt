/*
 * Holds a custom feed being edited, as a Subreddit, and reports each outcome to the screen by
 * posting a State to stateLiveData. loadSubreddit has to run first. After that, addSubreddit and
 * removeSubreddit change the feed's subreddit list in place, and search pages through matching
 * subreddits with a cursor. submit and delete write to the store through subredditUseCase. Their
 * results and errors reach stateLiveData through the onSuccess and onError callbacks of
 * launchWithCallbacks.
 */
package com.cybetro.b21.clean.presentation.edit_custom_feed

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.CustomFeedFormException
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.ext.normalizeName
import com.cybetro.b21.ext.toSlug
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.CoroutineViewModel
import kotlinx.coroutines.Job
import javax.inject.Inject

class CustomFeedViewModel @Inject constructor(
    private val linksetUseCase: ILinksetUseCase,
    private val subredditUseCase: ISubredditUseCase
) : CoroutineViewModel() {
    /**
     * Working copy that the screen edits; submit reads its display name, subreddit list and
     * description.
     */
    lateinit var subreddit : Subreddit

    val stateLiveData = MutableLiveData<State>()

    /**
     * Kept so a new search can cancel a pending one before starting.
     */
    private var searchJob: Job? = null
    /**
     * The after value from the last search result; null means the next search starts at the first
     * page.
     */
    @Volatile private var paginationCursor: String? = null
    /**
     * If search is called again with the same query, the stored cursor is kept and the next page
     * is fetched.
     */
    private var lastQuery: String? = null

    private lateinit var originalName: String
    /**
     * Must run before any other call, since subreddit and originalName are lateinit; the
     * original name is kept so a rename can unsubscribe it.
     */
    fun loadSubreddit(subreddit: Subreddit) {
        originalName = subreddit.url.normalizeName()
        this.subreddit = subreddit
        stateLiveData.value = State.OnSubreddit(subreddit)
    }

    /**
     * Deletes by originalName, so the stored feed is removed even if the name was edited and not
     * yet submitted.
     */
    fun delete() = launchWithCallbacks({
        subredditUseCase.deleteCustomFeed(originalName)
    }, onSuccess = {
        stateLiveData.value = State.OnDeleted
    }, onError = {
        stateLiveData.value = State.OnError(it)
    })

    fun fetchLinkset(subredditUrl: String) : Linkset = linksetUseCase.find(subredditUrl)

    /**
     * Matches exact strings, with no normalizing, and removes every equal entry. It posts no
     * state, and it does nothing if the list is null.
     */
    fun removeSubreddit(subreddit: String) = this.subreddit.subreddits?.removeAll{ it == subreddit}
    fun addSubreddit(subreddit: String) {
        // No duplicate check. If the list is null, nothing is added, but OnSubredditAdded is still
        // posted.
        this.subreddit.subreddits?.add(subreddit)
        stateLiveData.value = State.OnSubredditAdded(subreddit)
    }
    fun search(query: String) {
        searchJob?.cancel()
        // Another query starts from its first page.
        if (query != lastQuery) paginationCursor = null
        lastQuery = query
        searchJob = launchWithCallbacks({
            subredditUseCase.search(query, paginationCursor)
        }, onSuccess = {
            it?.let {
                paginationCursor = it.after

                // skip subreddits that are already part of the feed
                val subreddits = subreddit.subreddits ?: emptyList()
                // Both sides go through normalizeName, so a result is dropped only if its
                // normalized name equals that of a feed member.
                val list = it.list
                    .filter { s ->
                        s.displayName.normalizeName() !in subreddits.map { s -> s.normalizeName() }
                    }
                // hasMore is true exactly when after is non-null. A null result posts nothing.
                stateLiveData.value = State.OnSearch(list, it.after != null)
            }
        }, onError = {
            stateLiveData.value = State.OnError(it)
        })
    }

    fun submit() = launchWithCallbacks({
        // A name of "ab" (length 2) throws here, inside the block, so it reaches onError as
        // OnError.
        if (subreddit.displayName.length <3)
            throw CustomFeedFormException()

        // When the name changed, the old feed is unsubscribed before updateCustom; an empty
        // original skips this. The name is compared in the url form that updateCustom sends.
        if (!subreddit.displayName.toSlug().equals(originalName, ignoreCase = true)) {
            if (originalName.isNotEmpty())
                subredditUseCase.deleteCustomFeed(originalName)
        }
        // The name is sent as a slug while the title keeps the typed display name. A null
        // subreddit list is sent as empty.
        subredditUseCase.updateCustom(
            name = subreddit.displayName.toSlug(),
            visibility = subreddit.visibility(),
            subreddits = subreddit.subreddits ?: listOf(),
            description = subreddit.description,
            title = subreddit.displayName
        )
    }, onSuccess = {
        stateLiveData.value = State.OnUpdated
    }, onError = {
        stateLiveData.value = State.OnError(it)
    })

    sealed class State {
        data class OnSubreddit(val subreddit: Subreddit) : State()
        data class OnSubredditAdded(val displayName: String) : State()
        data class OnSearch(val list: List<Subreddit>, val hasMore: Boolean) : State()
        data class OnError(val t: Throwable) : State()
        object OnUpdated : State()
        object OnDeleted : State()
    }
}
