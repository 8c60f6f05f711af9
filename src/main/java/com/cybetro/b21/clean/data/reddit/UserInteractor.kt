/*
 * Fetches a user's profile, trophies and paged overview through ApiUser with blocking calls, and
 * converts the responses into models. getUser and getOverview throw on unsuccessful responses,
 * while getTrophies turns a failed or empty response into an empty list. getOverview returns posts
 * and comments in one list together with the key for the next page.
 */
package com.cybetro.b21.clean.data.reddit

import com.google.gson.Gson
import com.cybetro.b21.OverviewException
import com.cybetro.b21.UserInfoException
import com.cybetro.b21.clean.domain.reddit.IUserUseCase
import com.cybetro.b21.clean.domain.reddit.IUserUseCase.OverviewDto
import com.cybetro.b21.clean.repository.CommentUtils
import com.cybetro.b21.clean.repository.PostUtils
import com.cybetro.b21.clean.repository.UsersUtils
import com.cybetro.b21.models.reddit.Trophy
import com.cybetro.b21.models.reddit.User
import com.cybetro.b21.network.apis.reddit.ApiUser
import timber.log.Timber

class UserInteractor(
    private val apiUser: ApiUser,
    private val gson: Gson
): IUserUseCase {
    override fun getUser(userName: String): User? {
        val response = apiUser.getUserAbout(userName).execute()
        if (!response.isSuccessful) throw UserInfoException()

        // A successful response without data yields null instead of an exception.
        return response.body()?.data?.let { UsersUtils.toUser(it) }
    }

    override fun getTrophies(userName: String): List<Trophy> {
        // The success status isn't checked here, and Retrofit gives a null body for non-2xx
        // responses, so a failure comes back as an empty list.
        return apiUser.getUserTrophies(userName).execute().body()?.data?.let {
            Timber.d(it.trophies.toString())
            UsersUtils.toTrophies(it.trophies)
        } ?: emptyList()
    }

    override fun getOverview(userName: String, kind: String, after: String?): OverviewDto {
        val response = apiUser.getUserData(userName, kind, after).execute()
        if (!response.isSuccessful) throw OverviewException(userName, kind)

        // "t3" children are posts, "t1" children are comments
        val items = response.body()?.data?.children?.filter { it.kind == "t1" || it.kind =="t3" }?.mapNotNull {
            val data = it.data ?: return@mapNotNull null
            if (it.kind  =="t3") PostUtils.convert(gson, data)
            else CommentUtils.convertSingle(gson, data)
        } ?: emptyList()


        // The listing's after key is returned so the caller can pass it back to request the next
        // page.
        return OverviewDto(items,  response.body()?.data?.after)
    }
}
