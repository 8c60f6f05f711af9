/*
 * Holds the full-screen screen state in one LiveData and produces it from two calls. selectPost
 * emits OnPost right away. media runs the media parser through CoroutineViewModel.launch and emits
 * OnMediaReady or OnError from the callbacks.
 */
package com.cybetro.b21.clean.presentation.full_screen

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.media.IMediaParserUseCase
import com.cybetro.b21.clean.domain.media.PostMediaInfo
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.CoroutineViewModel
import javax.inject.Inject

class FullScreenViewModel @Inject constructor(
    private val mediaParserUseCase: IMediaParserUseCase,
    private val postsUseCase: IPostsUseCase,
    private val linksetUseCase: ILinksetUseCase
) : CoroutineViewModel() {
    /**
     * There is a single observable value, and each new State replaces the last one.
     */
    val state = MutableLiveData<State>()

    fun setLinkset(linkset: Linkset) {}
    fun setPost(post: Post) {
    }

    fun selectPost(post: Post) {
        setPost(post)
        state.value = State.OnPost(post)
    }

    /**
     * It parses with full = false. The result must not be null, because the !! in onSuccess throws
     * on null.
     */
    fun media(post: Post) = launch(block = {
        mediaParserUseCase.getMediaInfo(post, full = false)
    }, onSuccess = {
        state.value = State.OnMediaReady(it!!)
    }, onError = {
        state.value = State.OnError(it)
    })


    /**
     * Each state carries only its payload: the post, the error, or the parsed media info list.
     */
    sealed class State {
        data class OnPost(val post: Post) : State()
        data class OnError(val t: Throwable) : State()
        data class OnMediaReady(val info: List<PostMediaInfo>) : State()
    }
}
