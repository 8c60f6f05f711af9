/*
 * Maps network user and trophy responses into User and Trophy models, one response to one model.
 */
package com.cybetro.b21.clean.repository

import androidx.core.text.HtmlCompat
import com.cybetro.b21.models.reddit.Trophy
import com.cybetro.b21.models.reddit.User
import com.cybetro.b21.network.responses.TrophyResponse
import com.cybetro.b21.network.responses.UserResponse
import java.util.Date

object UsersUtils {

    /**
     * Copies each trophy's data fields in input order; an empty list gives an empty result.
     */
    fun toTrophies(list: List<TrophyResponse>): List<Trophy> {
        val result: ArrayList<Trophy> = arrayListOf()
        list.forEach { trophie ->
            result += Trophy(
                name = trophie.data.name,
                iconBig = trophie.data.iconBig,
                iconSmall = trophie.data.iconSmall,
                grantedAt = trophie.data.grantedAt,
                url = trophie.data.url,
                description = trophie.data.description
            )
        }

        return result
    }

    /**
     * createdUtc seconds are multiplied by 1000 for Date. The name also serves as displayName. The
     * HTML description is rendered to plain text in legacy mode, with null treated as "". The
     * banner is null, and the subreddit description "", when no subreddit is present.
     */
    fun toUser(response: UserResponse): User = User(
        id = response.id,
        name = response.name,
        icon = response.iconImg,
        linkKarma = response.linkKarma,
        commentKarma = response.commentKarma, totalKarma = response.totalKarma, createdAt = Date(response.createdUtc.toLong() * 1000),
        displayName = response.name, isGold = response.isGold, isMod = response.isMod,
        description = HtmlCompat.fromHtml(response.description ?: "",
            HtmlCompat.FROM_HTML_MODE_LEGACY).toString(),
        subredditDescription = response.subreddit?.descriptionHtml ?: "",
        snooAvatar = response.snoovatarImg, banner = response.subreddit?.bannerImg)
}
