/*
 * Loads a user's profile header and posts the result to state as OnUserInfo or OnError. The
 * username comes from the argument or from the session, and then trophies and user details are
 * fetched in turn.
 */
package com.cybetro.b21.clean.presentation.profile

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.UserInfoException
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.clean.domain.reddit.IUserUseCase
import com.cybetro.b21.models.reddit.Trophy
import com.cybetro.b21.models.reddit.User
import com.cybetro.b21.utils.CoroutineViewModel
import javax.inject.Inject

class ProfileViewModel @Inject constructor(
    private val sessionUseCase: ISessionUseCase,
    private val userUseCase: IUserUseCase
): CoroutineViewModel() {

    val state = MutableLiveData<State>()

    fun loadUserInfo(username: String?) = launch({
        // A null username falls back to the signed-in user's name; with no session either,
        // UserInfoException is thrown and reaches onError.
        val name = username
            ?: sessionUseCase.user?.name
            ?: throw UserInfoException()

        val trophies = userUseCase.getTrophies(name)
        // The trophies are requested first, so a missing user still costs the trophy request
        // before the exception is thrown.
        val user = userUseCase.getUser(name) ?: throw UserInfoException()

        // The profile counts as the current user's when its id matches the session user's id.
        State.OnUserInfo(user, trophies, user.id == sessionUseCase.user?.id)
    }, onSuccess = {
        state.value = it!!
    }, onError = {
        state.value = State.OnError(it)
    })

    sealed class State {
        data class OnUserInfo(val user: User, val trophies: List<Trophy>, val isCurrentUser: Boolean): State()
        data class OnError(val t: Throwable): State()
    }
}
