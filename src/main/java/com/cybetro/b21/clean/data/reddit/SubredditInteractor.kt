/*
 * Loads subreddit listings, subscriptions, custom feeds and link flairs through blocking Retrofit
 * calls, maps the responses with SubredditUtils, and keeps a local copy in Realm. The Realm reads
 * and writes go through the query and transaction helpers of IBaseRealmInteractor. The methods
 * that read the cache (getCachedSubreddits, getAllCached, getDefaultSubreddit, getMultiSubreddits)
 * use the rows that about and getCachedSubreddits wrote. The session supplies the user name, which
 * goes into the default-subreddit preference key and into every custom feed path. Favorite and
 * subscribe actions change the passed Subreddit's flags in memory after the API call.
 */
package com.cybetro.b21.clean.data.reddit

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.cybetro.b21.AuthException
import com.cybetro.b21.CustomFeedDeleteException
import com.cybetro.b21.SubredditNoFoundException
import com.cybetro.b21.SubredditSearchException
import com.cybetro.b21.SubredditsException
import com.cybetro.b21.UpdateCustomFeedException
import com.cybetro.b21.clean.domain.IBaseRealmInteractor
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.clean.repository.SubredditUtils
import com.cybetro.b21.ext.normalizeName
import com.cybetro.b21.models.dto.SubredditDto
import com.cybetro.b21.models.reddit.LinkFlair
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.network.apis.reddit.ApiMultiReddit
import com.cybetro.b21.network.apis.reddit.ApiSubreddit
import com.cybetro.b21.network.requests.MultiRequest
import javax.inject.Inject

/**
 * Every network call here uses execute(), so each method blocks its calling thread until the
 * response arrives.
 */
class SubredditInteractor @Inject constructor(private val apiSubreddit: ApiSubreddit,
                                              private val apiMultiReddit: ApiMultiReddit,
                                              private val sessionUseCase: ISessionUseCase,
                                              private val prefs: SharedPreferences,
                                              private val gson: Gson
) : ISubredditUseCase, IBaseRealmInteractor {
    /**
     * The first entry, "frontpage", is what getDefaultSubreddit returns when no other default can
     * be found.
     */
    private val predefinedSubreddits = listOf(
        Subreddit(id = "frontpage", displayName = "Home", url = "", type = Subreddit.Type.PREDEFINED.name),
        Subreddit(id = "popular", displayName = "Popular", url = "r/popular", type = Subreddit.Type.PREDEFINED.name),
        Subreddit(id = "all", displayName = "All", url = "r/all", type = Subreddit.Type.PREDEFINED.name))

    /**
     * Read from preferences on every access, so it follows the current user's key.
     */
    private val defaultSubredditId: String?
        get() = prefs.getString(defaultSubredditKey(), null)

    /**
     * With no user, the template turns the null name into "default_subreddit_null", so all
     * sessions without a user share one key.
     */
    private fun defaultSubredditKey() = "default_subreddit_" + sessionUseCase.user?.name

    /**
     * The endpoint is chosen in order: defaultList true gives popular and ignores after; a
     * logged-in DEFAULT request gives the user's own subscriptions; anything else lists by kind,
     * with a null cursor sent as "". A missing body or data throws a plain Exception.
     */
    private fun fetchSubredditPage(type: ApiSubreddit.Type = ApiSubreddit.Type.DEFAULT,
                                   after: String? = "",
                                   defaultList: Boolean? = null): Pair<List<Subreddit>, String?> {
        val call = when {
            defaultList == true -> apiSubreddit.popular()
            sessionUseCase.isLoggedIn() && type == ApiSubreddit.Type.DEFAULT -> apiSubreddit.getMySubreddits(after)
            else -> apiSubreddit.getSubredditsByKind(type.get(), after ?: "")
        }

        val response = call.execute()
        val listing = response.body()?.data ?: throw Exception("Invalid response data")
        return listing.children.map { SubredditUtils.toSubreddit(it.data) } to listing.after
    }

    /**
     * A failed response throws SubredditsException, while a successful one with no body gives an
     * empty list and a null cursor.
     */
    override fun popular(after: String?): ISubredditUseCase.Result {
        val response = apiSubreddit.popular(after).execute()
        if (!response.isSuccessful)
            throw SubredditsException()

        val listing = response.body()?.data
        return ISubredditUseCase.Result(listing?.children.orEmpty().map { SubredditUtils.toSubreddit(it.data) },
            listing?.after)
    }

    override fun getSubscriptions(type: ApiSubreddit.Type): ISubredditUseCase.Result {
        val subreddits = arrayListOf<Subreddit>()

        // The loop starts from the empty cursor and stops once a page returns a null or empty
        // after. An exception on any page loses the pages already gathered.
        var after: String? = ""
        do {
            val (page, newAfter) = fetchSubredditPage(type, after)
            subreddits.addAll(page)
            after = newAfter
        } while (!after.isNullOrEmpty())

        return ISubredditUseCase.Result(subreddits)
    }

    override fun deleteCustomFeed(name: String) {
        // With no logged-in user it throws AuthException before any request is made.
        val user = sessionUseCase.user ?: throw AuthException()
        val path = "user/${user.name}/m/${name.normalizeName()}"

        val response = apiMultiReddit.deleteMulti(path).execute()
        if (!response.isSuccessful)
            throw CustomFeedDeleteException()
    }

    override fun linkFlairList(subredditUrl: String, includeModOnly: Boolean): List<LinkFlair> {
        // Retrofit gives a null body for an unsuccessful response, so a failed request returns an
        // empty list here instead of throwing.
        val response = apiSubreddit.getLinkFlairs(subredditUrl).execute()

        return response.body().orEmpty()
            .filter { if (!includeModOnly) !it.modOnly else true }
            .map { LinkFlair(it.id, it.modOnly, it.text) }
    }

    override fun getPredefined() = predefinedSubreddits

    override fun toggleFavorite(subreddit: Subreddit) {
        // The request sends the negated current state. A custom feed is addressed by its user
        // multi path, and a regular subreddit by its url.
        val callFavorite = if (subreddit.isCustom()) {
            apiMultiReddit.favorite(!subreddit.isFavorite, buildMultiPath(subreddit.url))
        } else {
            apiSubreddit.favorite(!subreddit.isFavorite, subreddit.url)
        }

        SubredditUtils.checkApiError(callFavorite, gson)
        // The local flag flips only after checkApiError returns, so it changes only once the
        // request has been checked.
        subreddit.isFavorite = !subreddit.isFavorite
    }

    override fun about(name: String, custom: Boolean): Subreddit {
        // A leading slash is added when missing, so "pics" becomes "/pics". A custom feed keeps
        // the name exactly as passed as its url.
        val path = if (name.startsWith("/")) name else "/$name"
        val response = (if (!custom) apiSubreddit.getSubredditAbout(path) else apiMultiReddit.getMultiDescription(path)).execute()
        if (!response.isSuccessful)
            throw SubredditNoFoundException()

        val subreddit = if (!custom) SubredditUtils.toSubreddit(response.body()!!.data!!)
        else SubredditUtils.toCustomSubreddit(response.body()!!.data!!).apply { this.url = name }
        // Each lookup upserts the result into Realm, and later cache reads can then find it.
        transaction { r -> r.insertOrUpdate(subreddit) }

        return subreddit
    }

    override fun search(query: String, after: String?): ISubredditUseCase.Result {
        // A null body or null data, including the null body of a failed response, raises
        // SubredditSearchException.
        val searchResults = apiSubreddit.search(query, after).execute().body()?.data
            ?: throw SubredditSearchException()

        return ISubredditUseCase.Result(searchResults.children.map { SubredditUtils.toSubreddit(it.data) }, searchResults.after)
    }

    // Replaces the cached subreddits with the subscribed, custom and favorite ones that have a url
    override fun getCachedSubreddits() = SubredditUtils.subredditsList(this).apply {
        // The delete and the inserts run in one Realm transaction, so the cache is cleared and
        // refilled together. Entries with an empty url are skipped.
        query { r ->
            r.executeTransaction { realm ->
                realm.delete(Subreddit::class.java)
                filter { it.type in arrayOf(SubredditDto.Type.SUBSCRIBED, SubredditDto.Type.CUSTOM, SubredditDto.Type.FAVORITE) }
                    .map { it.list }
                    .forEach { subreddits -> r.insertOrUpdate(subreddits.filter { it.url.isNotEmpty() }) }
            }
        }
    }

    /**
     * commit = true writes synchronously. A null subreddit stores null, which SharedPreferences
     * treats as removing the key, so the default falls back to Home.
     */
    override fun setDefaultSubreddit(subreddit: Subreddit?) = prefs.edit(commit = true) {
        putString(defaultSubredditKey(), subreddit?.id)
    }

    override fun getAllCached() = query { r ->
        val all = r.copyFromRealm(r.where(Subreddit::class.java).findAll()).toMutableList()
        val customSubreddits = all.filter { it.isCustom() }

        customSubreddits.forEach { all.addAll(it.subreddits.orEmpty().map { SubredditUtils.createSubreddit(it) }) }
        // Only regular, non-custom entries are kept, sorted case-insensitively by display name.
        ISubredditUseCase.Result(all.filter { !it.isCustom() && it.type() == Subreddit.Type.REGULAR }.sortedBy { it.displayName.toLowerCase() })
    }


    override fun subscribe(subreddit: Subreddit, forceSubscribe: Boolean?) {
        // forceSubscribe true always sends "sub". Otherwise the current state is toggled, so a
        // subscribed subreddit sends "unsub".
        val subscribe = if (forceSubscribe == true) "sub" else if (!subreddit.isSubscribed) "sub" else "unsub"

        SubredditUtils.checkApiError(apiSubreddit.subscribe(subscribe, subreddit.url), gson)

        // The in-memory flag is updated only after checkApiError returns.
        subreddit.isSubscribed = subscribe == "sub"
    }

    /**
     * When no id is stored, or the stored id has no Realm row, the predefined Home entry is
     * returned.
     */
    override fun getDefaultSubreddit() = query { r ->
        (defaultSubredditId?.let {
            r.where(Subreddit::class.java).equalTo("id", defaultSubredditId).findFirst()
                ?.let { r.copyFromRealm(it) } ?: predefinedSubreddits.first()
        }) ?: predefinedSubreddits.first()
    }

    /**
     * The sort is case-sensitive. Entries with a blank name or a type other than REGULAR or CUSTOM
     * are dropped, and detached copies are returned.
     */
    override fun getMultiSubreddits() = query { r ->
        r.where(Subreddit::class.java).findAll()
            .sortedBy { it.displayName }
            .filter { it.displayName.isNotEmpty() && listOf(Subreddit.Type.REGULAR, Subreddit.Type.CUSTOM).contains(it.type()) }
            .let { r.copyFromRealm(it) }
    }

    override fun getCustomFeeds(): ISubredditUseCase.Result {
        // When logged out, no request is made and the result is empty. A null body also gives an
        // empty list.
        val customFeeds = if (!sessionUseCase.isLoggedIn()) emptyList() else
            apiMultiReddit.getMyMultis().execute().body()?.map { SubredditUtils.toCustomSubreddit(it.data) }.orEmpty()

        return ISubredditUseCase.Result(customFeeds)
    }

    override fun updateCustom(name: String,
                              visibility: ISubredditUseCase.MultiVisibility,
                              subreddits: List<String>,
                              title: String?,
                              description: String?,
                              iconName: String?,
                              keyColor: String?) {
        // When title is null, the feed name is taken from name.
        val jsonRequest = gson.toJson(MultiRequest(description, title?.normalizeName() ?: name.normalizeName(), iconName, keyColor, visibility, subreddits))
        val response = apiMultiReddit.updateMulti(buildMultiPath(name), jsonRequest).execute()
        if (!response.isSuccessful)
            throw UpdateCustomFeedException()
    }

    fun buildMultiPath(url: String): String {
        // When no user is cached, loadUser(true) is tried before AuthException is thrown. The
        // result has the form "user/<user>/m/<normalized url>".
        val user = sessionUseCase.user ?: sessionUseCase.loadUser(true) ?: throw AuthException()
        return "user/${user.name}/m/${url.normalizeName()}"
    }
}
