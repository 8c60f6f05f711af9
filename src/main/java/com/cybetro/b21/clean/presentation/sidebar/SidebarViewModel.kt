/*
 * Loads subreddit details and runs join and favorite through ISubredditUseCase. Outcomes are
 * published as one sealed State on a single LiveData. Each operation goes through execute and
 * returns its Job. Results are posted with postValue, so they may be delivered from a background
 * thread.
 */
package com.cybetro.b21.clean.presentation.sidebar

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.SubredditDataException
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.CoroutineViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job

class SidebarViewModel @Inject constructor(
    private val subredditUseCase: ISubredditUseCase
) : CoroutineViewModel() {
    sealed class State {
        data class OnError(val t: Throwable) : State()
        data class OnSubreddit(val subreddit: Subreddit) : State()
        data class OnSubredditJoin(val subreddit: Subreddit, val isFavorite: Boolean = false) : State()
    }

    val state = MutableLiveData<State>()

    /**
     * A fetched subreddit takes priority over the argument. If no URL is given, or about returns
     * null, argSubreddit is used. If neither exists, the exception becomes OnError; e.g. url=null
     * with argSubreddit=null gives OnError.
     */
    fun loadSubreddit(url: String?, argSubreddit: Subreddit?): Job = execute(
        {
            var s =
                if (url != null) subredditUseCase.about(url, argSubreddit?.isCustom() ?: false) else null
            // After this line s is never null, which makes the non-null assertion in onSuccess
            // hold.
            if (s == null) s = argSubreddit ?: throw SubredditDataException()

            s
        },
        onSuccess = { state.postValue(State.OnSubreddit(it!!)) },
        onError = { state.postValue(State.OnError(it)) }
    )

    /**
     * Passes isFavorite=true so the observer can tell a favorite toggle apart from a join.
     */
    fun toggleFavorite(subreddit: Subreddit): Job = execute(
        { subredditUseCase.toggleFavorite(subreddit) },
        onSuccess = { state.postValue(State.OnSubredditJoin(subreddit, true)) },
        onError = { state.postValue(State.OnError(it)) }
    )

    fun join(subreddit: Subreddit): Job = execute(
        { subredditUseCase.subscribe(subreddit) },
        onSuccess = { state.postValue(State.OnSubredditJoin(subreddit)) },
        onError = { state.postValue(State.OnError(it)) }
    )
}
