/*
 * Loads the current session user off the main thread and publishes it as a single State to the
 * dialog through stateLiveData.
 */
package com.cybetro.b21.clean.presentation.profile_dialog

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.models.reddit.User
import com.cybetro.b21.utils.CoroutineViewModel
import javax.inject.Inject

class ProfileDialogViewModel @Inject constructor(
    private val sessionUseCase: ISessionUseCase
) : CoroutineViewModel() {

    val stateLiveData = MutableLiveData<State>()

    /**
     * On success this posts OnReady, whose user may be null; a failure posts OnError. postValue
     * allows either to be posted from a background thread.
     */
    fun prepare() = execute(
        executor = { State.OnReady(sessionUseCase.user) },
        onSuccess = { stateLiveData.postValue(it!!) },
        onError = { stateLiveData.postValue(State.OnError(it)) }
    )

    sealed class State {
        data class OnReady(val info: User? = null): State()
        data class OnError(val t: Throwable): State()
    }
}
