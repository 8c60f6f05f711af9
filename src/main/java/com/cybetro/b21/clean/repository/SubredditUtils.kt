/*
 * Converts network subreddit responses into Subreddit models, builds the grouped list of feeds for
 * display, compares custom feed lists and turns API error bodies into exceptions. toSubreddit
 * fills a REGULAR model; toCustomSubreddit then overwrites its fields for custom feeds.
 * subredditsList reads subscriptions and custom feeds from the use case and splits them into
 * default, favourite, custom and subscribed groups. No state is kept between calls.
 */
package com.cybetro.b21.clean.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cybetro.b21.AuthException
import com.cybetro.b21.SubredditJoinException
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.ext.decodeString
import com.cybetro.b21.models.dto.SubredditDto
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.network.responses.SubredditResponse
import com.cybetro.b21.network.responses.parseError
import io.realm.RealmList
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.Date
import java.util.Locale

object SubredditUtils {

    /**
     * Anchors remove at most one leading and one trailing slash, so "/r/android/" becomes
     * "r/android"; null gives "".
     */
    private fun stripSlashes(value: String?): String = value?.replace("^/|/$".toRegex(), "") ?: ""

    fun unionSubreddits(originalList: List<Subreddit>, modifiedList: List<Subreddit>): List<Subreddit> {
        // Wrapping lets the set difference below use CompareCustomFeedDto equality and hashing
        // instead of Subreddit's own.
        val originalListDto = originalList.map { CompareCustomFeedDto().fromSubreddit(it) }
        val modifiedListDto = modifiedList.map { CompareCustomFeedDto().fromSubreddit(it) }

        // Only modifiedList entries are kept, each dropped when its CompareCustomFeedDto equals an
        // original one, so just the changed and the new feeds are returned.
        return modifiedListDto.toSet().subtract(originalListDto.toSet()).map { it.subreddit }
    }

    /**
     * Copies the receiver by serialising it to JSON with Gson and parsing it back, so the result
     * is a new object built from the serialised fields.
     */
    fun Subreddit.clone(): Subreddit {
        val gson = Gson()
        val json = gson.toJson(this)
        return gson.fromJson(json, object : TypeToken<Subreddit>() {}.type)
    }

    /**
     * For "android" the url is "r/android" and title and display name are "android"; the subreddit
     * names are copied into a new RealmList only when given, otherwise the field stays null.
     */
    fun createSubreddit(subreddit: String, subreddits: List<String>? = null): Subreddit {
        val path = "r/$subreddit"

        return Subreddit(
            url = path,
            displayName = subreddit,
            title = subreddit,
            subreddits = if (subreddits != null) RealmList<String>().also { it.addAll(subreddits) } else null
        )
    }

    /**
     * Starts from the regular mapping and overrides it for a custom feed: id and url both come
     * from the slash-stripped path, and the title doubles as the display name.
     */
    fun toCustomSubreddit(response: SubredditResponse): Subreddit {
        val subreddit = toSubreddit(response)
        subreddit.type = Subreddit.Type.CUSTOM.name
        subreddit.isSubscribed = response.userIsSubscriber
        subreddit.id = stripSlashes(response.path)
        subreddit.title = response.title ?: ""
        subreddit.displayName = response.title ?: ""
        subreddit.description = response.descriptionMd ?: ""
        subreddit.isFavorite = response.isFavorited == true
        subreddit.url = stripSlashes(response.path)
        subreddit.publicDescription = response.publicDescription ?: ""
        subreddit.publicDescriptionHtml = response.publicDescriptionHtml ?: ""

        // Matching ignores case; a null visibility, or one naming no constant, becomes PRIVATE.
        subreddit.visibility = ISubredditUseCase.MultiVisibility.values().firstOrNull {
            it.name.equals(response.visibility, ignoreCase = true)
        }?.name ?: ISubredditUseCase.MultiVisibility.PRIVATE.name

        // Only member names are kept; a null member list yields an empty RealmList, not null.
        subreddit.subreddits = RealmList<String>().also { set ->
            set.addAll((response.subreddits ?: listOf()).map { it.name })
        }

        return subreddit
    }

    /**
     * createdUtc is in seconds and is truncated to a Long, then times 1000 for Date, so
     * 1600000000.7 gives 1600000000000 ms. The icon prefers communityIcon over iconImg; null
     * strings become "" and nullable flags false.
     */
    fun toSubreddit(response: SubredditResponse): Subreddit = Subreddit(
        id = response.id ?: "",
        name = response.name ?: "",
        url = stripSlashes(response.url),
        displayName = response.displayName ?: "",
        createdAt = Date(response.createdUtc.toLong() * 1000),
        title = response.title ?: "",
        subscribers = response.subscribers,
        description = response.description ?: "",
        publicDescriptionHtml = response.descriptionHtml ?: "",
        accountsActive = response.accountsActive,
        icon = (response.communityIcon ?: response.iconImg)?.decodeString(),
        visibility = response.visibility,
        isSubscribed = response.userIsSubscriber,
        isNsfw = response.over18 ?: false,
        _submissionType = response.submissionType ?: "",
        type = Subreddit.Type.REGULAR.name,
        isFavorite = response.isFavorite == true,
        canEdit = response.canEdit == true
    )

    /**
     * Each source is loaded on its own, so a failure leaves that group empty without stopping the
     * other.
     */
    fun subredditsList(subredditUseCase: ISubredditUseCase): List<SubredditDto> {
        val allSubreddits = arrayListOf<Subreddit>()

        val subreddits = runCatching { subredditUseCase.getSubscriptions().list.sortedBy { it.displayName.lowercase(Locale.getDefault()) }.also { allSubreddits.addAll(it) } }.getOrElse { emptyList() }
        val custom = runCatching { subredditUseCase.getCustomFeeds().list.sortedBy { it.displayName.lowercase(Locale.getDefault()) }.also { allSubreddits.addAll(it) } }.getOrElse { emptyList() }

        // Each source was sorted separately, so the merged favourites are sorted again by
        // lowercased display name.
        val favorites = arrayListOf<Subreddit>().apply {
            addAll(subreddits.filter { it.isFavorite })
            addAll(custom.filter { it.isFavorite })
            if (this.size > 1)
                sortBy { it.displayName.lowercase(Locale.getDefault()) }
        }

        // The default group always comes first; any create call that returns null adds no group.
        val output = arrayListOf<SubredditDto>()
        output.add(SubredditDto.createDefault(subredditUseCase.getPredefined()))
        SubredditDto.createFavorite(favorites)?.let { output.add(it) }

        // Favourites are removed so a feed appears in only one group.
        val filteredCustom = custom.filter { it !in favorites }
        SubredditDto.createCustom(filteredCustom)?.let { output.add(it) }

        val filteredSubscribed = subreddits.filter { it !in favorites }
        SubredditDto.createSubscribed(filteredSubscribed)?.let { output.add(it) }

        return output
    }

    /**
     * Runs the call synchronously on the calling thread. A USER_REQUIRED error throws
     * AuthException, any other parsed error throws SubredditJoinException, and nothing is thrown
     * when parseError returns null.
     */
    fun checkApiError(apiCall: Call<ResponseBody>, gson: Gson) {
        apiCall.execute().body()?.string()
            .let { body ->
                gson.parseError(body)
            }?.let { (type, message) ->
                when(type) {
                    "USER_REQUIRED" -> throw AuthException(message)
                    else -> throw SubredditJoinException(message)
                }
            }
    }
}
