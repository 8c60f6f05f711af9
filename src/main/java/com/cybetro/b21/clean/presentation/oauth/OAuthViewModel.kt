/*
 * Gives the OAuth screen its authorization URL and decides, through the session use case, which
 * intercepted URLs belong to this login. For a URL that does, getToken runs the token exchange and
 * loads the user, then reports progress through stateLiveData.
 */
package com.cybetro.b21.clean.presentation.oauth

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.utils.CoroutineViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job

class OAuthViewModel @Inject constructor(
    private val sessionUseCase: ISessionUseCase
) : CoroutineViewModel() {

    sealed class State {
        object OnRetrieveToken : State()
        object OnComplete : State()
        data class OnError(val t: Throwable) : State()
    }

    /**
     * Read once when the view model is built and kept for its whole lifetime.
     */
    val authUrl: String = sessionUseCase.authorizeUrl
    val stateLiveData = MutableLiveData<State>()

    /**
     * The intercepted URL's code is exchanged for the tokens before loadUser(true); OnRetrieveToken is
     * posted before the request, then OnComplete or OnError.
     */
    fun getToken(url: String?): Job = load (
        payload = {
            sessionUseCase.retrieveTokens(url)
            sessionUseCase.loadUser(true)
        },
        onStart = {
            stateLiveData.value = State.OnRetrieveToken
        },
        onSuccess = {
            stateLiveData.value = State.OnComplete
        },
        onError = {
            stateLiveData.value = State.OnError(it)
        }
    )

    /**
     * A true result makes the WebView cancel the navigation and start getToken with the same URL.
     */
    fun shouldHandleUrl(url: String?) = sessionUseCase.isValidState(url)
}
