/*
 * Casts a vote on the named item with one blocking API call and returns the score and vote state
 * to show afterwards. The direction comes from the requested and current vote, and the score is
 * adjusted locally from the current score rather than read back from the response.
 */
package com.cybetro.b21.clean.repository

import com.google.gson.Gson
import com.cybetro.b21.AuthException
import com.cybetro.b21.VoteException
import com.cybetro.b21.network.apis.reddit.ApiAction
import com.cybetro.b21.network.responses.parseError

object ActionUtils {
    fun vote(
        apiAction: ApiAction,
        thingName: String,
        likes: Boolean?,
        dislikes: Boolean?,
        currentLikes: Boolean,
        currentDislikes: Boolean,
        currentScore: Int,
        gson: Gson
    ): VoteDto {
        // 1 = upvote, -1 = downvote, 0 = clears the current vote
        val dir: Int = when {
            ((likes == true && currentLikes) || (likes == false && currentDislikes)) -> 0
            (likes == true) -> 1
            (dislikes == true && !currentDislikes) -> -1
            (dislikes == true && currentDislikes) -> 0
            else -> throw Exception()
        }

        // Null stands for no vote, matching direction 0.
        val likesFlag: Boolean? = when (dir) {
            1 -> true
            0 -> null
            else -> false
        }

        // Example: a liked item at score 10 that is downvoted gives direction -1, and 10 - 2 = 8
        // (the old upvote is removed and the downvote added).
        val score: Int = when {
            (dir == -1 && currentLikes)  -> currentScore - 2
            (dir == -1 && !currentLikes)   -> currentScore - 1
            (dir == 0 && currentLikes)   -> currentScore - 1
            (dir == 0 && currentDislikes) -> currentScore + 1
            (dir == 1 && !currentDislikes) -> currentScore + 1
            (dir == 1 && currentDislikes) -> currentScore + 2
            else -> 0
        }

        val response = apiAction.vote(thingName, dir.toString()).execute()
        val errors = gson.parseError(response.body()?.string())

        // Errors in the body are checked before the HTTP status. USER_REQUIRED becomes an
        // AuthException, and any other code becomes a VoteException.
        errors?.run { if (errors.first == "USER_REQUIRED") throw AuthException(errors.second) else throw VoteException(errors.second) }
        // A refused request has no body to carry errors, and is a failed vote too.
        if (!response.isSuccessful) throw VoteException(response.message())

        return VoteDto(score, likesFlag)
    }

    data class VoteDto(val score: Int, val likes: Boolean?)
}
