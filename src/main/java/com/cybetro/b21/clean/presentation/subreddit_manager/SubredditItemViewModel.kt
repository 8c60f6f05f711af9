/*
 * Backs the subreddit manager screen. Each public action runs a use-case call through the
 * launchAsync or load helpers and reports the outcome as one State value posted to the state
 * LiveData. Paged loading and search share afterKey. A reset clears it, each result stores the
 * next key, and a non-null key becomes hasMore so the view can ask for another page.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.clean.repository.SubredditUtils
import com.cybetro.b21.ext.normalizedPath
import com.cybetro.b21.ext.toUrl
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.CoroutineViewModel
import io.realm.RealmList
import kotlinx.coroutines.Job
import javax.inject.Inject

class SubredditItemViewModel @Inject constructor(private val subredditUseCase: ISubredditUseCase, private val linksetUseCase: ILinksetUseCase): CoroutineViewModel() {
    /**
     * Next-page key written by the load payload and by search results, and cleared on reset. It is
     * shared, so switching between load and search without a reset carries one's key into the
     * other.
     */
    @Volatile private var afterKey: String? = null
    val state = MutableLiveData<State>()
    private var searchJob: Job? = null

    /**
     * Builds the feed only in memory and posts it, without persisting it. A null subreddit leaves
     * the feed with an empty list.
     */
    fun createCustomFeed(customFeedName: String, subreddit: Subreddit?) {
        val feed = SubredditUtils.createSubreddit(customFeedName)
        feed.url = customFeedName.toUrl()
        feed.subreddits = RealmList()
        subreddit?.let { feed.subreddits?.add(it.url.normalizedPath()) }

        state.value = State.OnSubreddit(feed)
    }

    fun favorite(subreddit: Subreddit) = launchAsync(
        task = {subredditUseCase.toggleFavorite(subreddit)},
        onSuccess = {state.value = State.OnSubscribe(subreddit, true)},
        onError = { state.value = State.OnError(it)}
    )

    /**
     * MINE, CUSTOM and ALL_MAIN also overwrite afterKey with their result's after value. Any other
     * type yields null, so onSuccess returns without posting a state.
     */
    fun load(type: SubredditManagerType, reset: Boolean) = load(
        payload = {
            val result = when (type) {
                SubredditManagerType.MINE -> subredditUseCase.getSubscriptions()
                SubredditManagerType.CUSTOM -> subredditUseCase.getCustomFeeds()
                // Only POPULAR passes afterKey, so only it pages.
                SubredditManagerType.POPULAR -> subredditUseCase.popular(afterKey)
                SubredditManagerType.ALL_MAIN -> subredditUseCase.getAllCached()
                else -> null
            }
            afterKey = result?.after
            result?.list?.sortedBy { it.displayName.toLowerCase() }
        },
        onStart = { if (reset) afterKey = null },
        onSuccess = { list ->
            list ?: return@load
            state.value = State.OnSubreddits(list, afterKey != null)
        },
        onError = { state.value = State.OnError(it) }
    )

    fun getLinkset(subredditUrl: String): Linkset = linksetUseCase.find(subredditUrl)

    /**
     * Every feed in the union of both lists is written back. A feed with null subreddits is sent
     * with an empty list.
     */
    fun saveCustom(originalList: List<Subreddit>, modifiedList: List<Subreddit>) = launchAsync(
        task = { val feedsToUpdate = SubredditUtils.unionSubreddits(originalList, modifiedList)
            feedsToUpdate.forEach {
                val subreddits = it.subreddits ?: emptyList()
                subredditUseCase.updateCustom(it.url, it.visibility(), subreddits, it.displayName)
            }
        },
        onSuccess = {state.value = State.OnCustomFeedsSaved}
    )

    fun search(query: String, reset: Boolean) {
        if (reset) afterKey = null
        // Cancels the previous query's job before starting a new one, so typing quickly does not
        // leave several searches running.
        searchJob?.cancel()
        searchJob = launchAsync(
            task = {subredditUseCase.search(query, afterKey)},
            onSuccess = { obj: ISubredditUseCase.Result? ->
                obj ?: return@launchAsync
                afterKey = obj.after
                state.value = State.OnSubreddits(obj.list, obj.after != null)
            },
            onError = { state.value = State.OnError(it)}
        )
    }

    /**
     * Posts OnSubscribe with isFavorite left at false, while favorite posts true.
     */
    fun subscribe(subreddit: Subreddit, subscribed: Boolean) = launchAsync(
            task = {subredditUseCase.subscribe(subreddit, subscribed)},
            onSuccess = {state.value = State.OnSubscribe(subreddit)},
            onError = { state.value = State.OnError(it)}
        )

    /**
     * The single type pushed through state. The view handles each case.
     */
    sealed class State {
        data class OnSubreddits(val list: List<Subreddit>, val hasMore: Boolean): State()
        data class OnSubreddit(val subreddit: Subreddit): State()
        data class OnSubscribe(val subreddit: Subreddit, val isFavorite: Boolean = false): State()
        data class OnError(val t: Throwable): State()
        object OnCustomFeedsSaved: State()
    }
}
