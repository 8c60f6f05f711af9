/*
 * Keeps a paged list of inbox messages of a chosen type and publishes each outcome as a State
 * through stateLiveData. The view calls next() with refresh = true to start again from the first
 * page, or with refresh = false to fetch the page after the stored afterToken cursor. The base
 * class's load() receives the fetch and its callbacks, and the success callback moves the cursor
 * forward.
 */
package com.cybetro.b21.clean.presentation.messages

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.reddit.IMessagesUseCase
import com.cybetro.b21.network.responses.Message
import com.cybetro.b21.utils.CoroutineViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job

class InboxViewModel @Inject constructor(
    private val messagesUseCase: IMessagesUseCase
) : CoroutineViewModel() {

    /**
     * OnReady.replace tells the observer whether to replace the shown list or append to it.
     */
    sealed class State {
        object OnLoading : State()
        data class OnError(val t: Throwable) : State()
        data class OnReady(val list: List<Message>, val hasMore: Boolean, val replace: Boolean) : State()
    }

    /**
     * Only one cursor is kept for every type, so changing type needs refresh = true to start again
     * from the first page.
     */
    private var afterToken : String? = null
    val stateLiveData = MutableLiveData<State>()

    fun next(type: IMessagesUseCase.Type, refresh: Boolean): Job = load (
        payload = {
            if (refresh) afterToken = null
            messagesUseCase.loadMessages(type, afterToken)
        },
        onStart = {
            if (refresh) stateLiveData.value = State.OnLoading
        },
        onSuccess = {
            if (it != null) {
                afterToken = it.after
                // A null after means no page follows, so hasMore is false.
                stateLiveData.value = State.OnReady(it.list, it.after != null, refresh)
            }
        },
        onError = {
            stateLiveData.value = State.OnError(it)
        }
    )
}
