/*
 * Turns a raw link into a screen state and builds linksets for subreddit feeds. checkUrl resolves
 * the link through the dispatcher use case inside runAsync and publishes the outcome to state. The
 * activity observes state and calls loadLinkset when it needs a feed.
 */
package com.cybetro.b21.clean.presentation.link_dispatcher

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.ILinkDispatcherUseCase
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.Sort
import com.cybetro.b21.models.SortTime
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.CoroutineViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job

class LinkDispatcherViewModel @Inject constructor(
    private val linkDispatcherUseCase: ILinkDispatcherUseCase,
    private val linksetUseCase: ILinksetUseCase,
) : CoroutineViewModel() {
    sealed class State {
        data class OnSubreddit(val url: String) : State()
        data class OnPost(val post: Post, val linkset: Linkset) : State()
    }

    val state = MutableLiveData<State>()

    /**
     * A null uri throws at uri!!. If the use case returns null or an unhandled type, null is still
     * posted to state.
     */
    fun checkUrl(uri: Uri?): Job = runAsync(action = {
        var state: State? = null
        val result = linkDispatcherUseCase.resolveLink(uri!!)

        if (result != null) when (result.type) {
            // A SUBREDDIT result must carry a url, and a POST result must carry a post and a
            // linkset, or the !! throws.
            ILinkDispatcherUseCase.Type.SUBREDDIT -> {
                state = State.OnSubreddit(result.url!!)
            }
            ILinkDispatcherUseCase.Type.POST -> {
                state = State.OnPost(result.post!!, result.linkset!!)
            }
            else -> {
            }
        }

        state
    }, success = {
        state.value = it
    })

    /**
     * A missing sort falls back to HOT, and user and search are merged into one query. obeyOver18
     * is true exactly when the show-NSFW setting is off.
     */
    fun loadLinkset(
        sort: Sort? = null, time: SortTime? = null, subreddit: String? = null,
        user: String? = null, search: String? = null
    ): Linkset = linksetUseCase.find(
        subreddit = subreddit, sort = sort ?: Sort.HOT,
        time = time, query = linksetUseCase.buildQuery(user, search),
        obeyOver18 = !Settings.isShowNsfwPosts
    )
}
