/*
 * Loads listing pages of posts for a Linkset, keeps them in the linkset store, and sends post
 * actions to the reddit APIs. searchPosts finds the Linkset through linksetUseCase and may clear
 * it on refresh. It then reuses the stored posts for a first page, or calls fetchListing, converts
 * and filters the result, and stores the page with its paging keys. linksetPosts runs a stored
 * linkset's parameters back through searchPosts. vote and toggleSave change the Post object they
 * are given and then pass it to linksetUseCase.hide, while setVisited writes a PostVisit record to
 * the default Realm.
 */
package com.cybetro.b21.clean.data.reddit

import com.google.gson.Gson
import com.cybetro.b21.PostsException
import com.cybetro.b21.SaveException
import com.cybetro.b21.SubmitPostException
import com.cybetro.b21.UnknownPostKindException
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase.PostsResultDto
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.clean.repository.ActionUtils
import com.cybetro.b21.clean.repository.LinksetUtils
import com.cybetro.b21.clean.repository.PostUtils
import com.cybetro.b21.ext.errorMessage
import com.cybetro.b21.ext.normalizedPath
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.PostVisit
import com.cybetro.b21.models.Sort
import com.cybetro.b21.models.SortTime
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.network.apis.reddit.ApiAction
import com.cybetro.b21.network.apis.reddit.ApiPosts
import com.cybetro.b21.network.responses.ErrorResponse
import com.cybetro.b21.network.responses.ListingResponse
import com.cybetro.b21.network.responses.PostDataResponse
import com.cybetro.b21.network.responses.YResponse
import io.realm.Realm
import retrofit2.Response
import java.util.Date

class PostsInteractor(
    private val apiPosts: ApiPosts,
    private val apiAction: ApiAction,
    private val linksetUseCase: ILinksetUseCase,
    private val subredditUseCase: ISubredditUseCase,
    private val gson: Gson
) : IPostsUseCase {

    /**
     * Uses the search endpoint when the linkset has a non-empty query and the subreddit listing
     * endpoint otherwise. Both calls use execute(), so the calling thread blocks until the
     * response arrives.
     */
    private fun fetchListing(
        linkset: Linkset,
        limit: Int,
        after: String?,
    ): Response<YResponse<ListingResponse<PostDataResponse>>> {
        val query = linkset.query
        return if (!query.isNullOrEmpty()){
            // search is scoped to the subreddit (or multireddit) path when one is set
            val path = if (!linkset.subreddit.isNullOrEmpty()) {
                val withSlash = linkset.subreddit + "/"
                // Bare names get an "r/" prefix and paths with "/m/" keep their form, so "kotlin"
                // becomes "r/kotlin/", "r/kotlin" becomes "r/kotlin/" and "user/m/multi" becomes
                // "user/m/multi/".
                if (!withSlash.contains("/m/") && !withSlash.startsWith("r/")) "r/$withSlash" else withSlash
            } else ""
            val api = linkset.sort.api
            val timeApi = linkset.timeApi

            // In search the nsfw filter comes from the global setting, while linkset.obeyOver18 is
            // only sent on the non-search branch.
            val nsfw =
                if (Settings.isShowNsfwPosts) "nsfw:true" else "nsfw:false"
            apiPosts.search(path, query, api, after, limit = limit, t = timeApi, nsfw = nsfw)
                .execute()
        } else {
            apiPosts.posts(
                linkset.subredditPrefix,
                linkset.sort.api,
                after = after,
                limit = limit,
                top = linkset.timeApi,
                obeyOver18 = linkset.obeyOver18
            ).execute()
        }
    }

    /**
     * Realm accepts this write only inside a write transaction, which setVisited opens around the
     * call.
     */
    private fun insertVisit(realm: Realm, post: Post, visit: Boolean, it: Realm) {
        realm.insertOrUpdate(PostVisit(post.name, post.url, visit))
    }

    override fun searchPosts(
        subreddit: String?,
        sort: Sort,
        after: String?,
        time: SortTime?,
        obeyOver18: Boolean,
        refresh: Boolean,
        useCache: Boolean,
        hideRead: Boolean,
        query: String?,
        limit: Int
    ): PostsResultDto {
        // The linkset is looked up by the normalized path and the listing parameters. A refresh
        // with useCache false clears it before any stored posts are read, while a refresh with
        // useCache true keeps them.
        val linkset = linksetUseCase.find(
            subreddit = subreddit?.normalizedPath(),
            sort = sort,
            time = time,
            query = query,
            obeyOver18 = obeyOver18
        ).also { linkset ->
            if (refresh && !useCache) linksetUseCase.remove(linkset)
        }

        // For example, useCache true with after null returns the stored first page without a
        // request, and any non-empty after always goes to the network.
        var posts: List<Post>? = when {
            // Stored posts are reused only when useCache is set and this is the first page. Any
            // other case starts from null and fetches from the network.
            useCache && after.isNullOrEmpty() -> linksetUseCase.getPosts(linkset).toMutableList()
            else -> null
        }

        // An empty stored list counts the same as no cache, so a linkset that stored zero posts is
        // fetched again on every call.
        if (posts.isNullOrEmpty()) {
            val response = fetchListing(linkset, limit, after)

            // A successful response is expected to carry a body, and only failed responses are
            // turned into PostsException.
            if (!response.isSuccessful) throw PostsException(response.errorMessage())

            val listing = response.body()!!.data
            val afterKey = listing?.after
            val before = listing?.before
            // Missing data or children become an empty page, which still goes through filtering
            // and is stored.
            posts = listing?.children?.map { PostUtils.toPost(it.data) }.orEmpty()
                .toMutableList()
            posts = LinksetUtils.filterBlacklisted(posts)

            // Visit marking and visit filtering both compare against the posts the linkset held
            // before this page is stored by add below. hideRead and the read-by-URL setting decide
            // what filterPostsByVisits removes.
            LinksetUtils.markVisited(posts, linksetUseCase.getPosts(linkset))
            posts = LinksetUtils.filterPostsByVisits(
                linksetUseCase.getPosts(linkset),
                posts,
                hideRead,
                Settings.isFilterByReadUrl
            )
            // The page is stored with its after and before keys, and linksetPosts reads
            // linkset.after back from the store.
            linksetUseCase.add(linkset, posts, afterKey, before)
        }

        return PostsResultDto(linkset, posts)
    }

    /**
     * The caller's after value wins, so passing an explicit key fetches that page rather than the
     * stored continuation.
     */
    override fun linksetPosts(
        linkset: Linkset,
        refresh: Boolean,
        useCache: Boolean,
        hideRead: Boolean,
        after: String?
    ): PostsResultDto {
        // The stored after key continues paging when none is given.
        return searchPosts(
            subreddit = linkset.subreddit,
            sort = linkset.sort,
            after = after ?: linkset.after,
            time = linkset.sortTime,
            obeyOver18 = linkset.obeyOver18,
            refresh = refresh,
            useCache = useCache,
            hideRead = hideRead,
            query = linkset.query
        )
    }


    override fun submit(
        title: String,
        selfText: String,
        linkUrl: String?,
        community: String,
        flairId: String?,
        isSelf: Boolean,
        isLink: Boolean,
        hasText: Boolean,
        hasUrl: Boolean,
        link: String?,
        eventStart: Date?,
        eventEnd: Date?,
        flairText: String?,
        isOriginal: Boolean,
        sendReplies: Boolean,
        nsfw: Boolean,
        spoiler: Boolean
    ): String {
        // The explicit flags are checked before the content. isSelf beats isLink, and with neither
        // flag set a URL makes a link post even when text is present. For example, isSelf false,
        // isLink false, hasUrl true and hasText true gives LINK.
        val kind = when {
            isSelf -> ApiPosts.PostKind.SELF
            isLink -> ApiPosts.PostKind.LINK
            else -> when {
                hasUrl -> ApiPosts.PostKind.LINK
                hasText -> ApiPosts.PostKind.SELF
                else -> throw UnknownPostKindException()
            }
        }

        val response = apiPosts.submit(
            title,
            kind.api,
            community,
            linkUrl,
            selfText,
            event_end = eventEnd,
            event_start = eventStart,
            flair_text = flairText,
            flair_id = flairId,
            sendreplies = sendReplies,
            nsfw = nsfw,
            spoiler = spoiler
        ).execute()

        if (!response.isSuccessful) {
            // A non-2xx body is parsed as ErrorResponse, and its message becomes the exception
            // reason.
            val error =
                gson.fromJson(response.errorBody()?.string(), ErrorResponse::class.java).message

            throw SubmitPostException(reason = error)
        }
        val body = response.body()
        val errors = body?.json?.errors

        // A 2xx reply can still carry errors, and the reason is taken from the second element of
        // the first error entry.
        if (!errors.isNullOrEmpty()) throw SubmitPostException(
            body?.json?.errors?.firstOrNull()?.getOrNull(1)
        )
        // Returns the created post's URL, and a missing URL is treated as a failure.
        return body?.json?.data?.url
            ?: throw SubmitPostException()
    }

    override fun vote(post: Post, up: Boolean): Post {
        // ActionUtils gets the current vote state and score so it can return the new likes and
        // score. up true requests a like, and up false requests a dislike.
        val result = ActionUtils.vote(
            apiAction,
            thingName = post.name,
            likes = up,
            dislikes = !up,
            currentLikes = post.isUpvoted(),
            currentDislikes = post.isDownvoted(),
            currentScore = post.score,
            gson = gson
        )

        // The result is copied onto the same Post instance that is returned, so callers holding it
        // see the change.
        post.likes = result.likes
        post.score = result.score

        linksetUseCase.hide(post)
        return post
    }

    override fun toggleSave(post: Post) {
        // The flag is flipped first, and its new value picks the endpoint: saved becoming true
        // calls save, and false calls unsave.
        post.saved = !post.saved
        val response =
            if (post.saved) apiAction.save(id = post.name)
                .execute() else apiAction.unsave(id = post.name).execute()

        if (!response.isSuccessful) throw SaveException()
        linksetUseCase.hide(post)
    }

    override fun getSubreddit(linkset: Linkset): Subreddit? {
        // Returns null when the sidebar setting is off, the linkset is a search, or the subreddit
        // is null or blank. runCatching turns any exception from the about lookup into null.
        return if (!Settings.isShowSidebarPostsList || linkset.hasQuery) null else kotlin.runCatching {
            linkset.subreddit?.takeIf { it.isNotBlank() }?.let { subredditUseCase.about(linkset.subredditPrefix, linkset.isUserFeed) }
        }.getOrNull()
    }

    override fun setVisited(post: Post, visited: Boolean) {
        val realm = Realm.getDefaultInstance()
        // executeTransaction commits the visit record, and the Realm instance opened above is
        // closed afterwards.
        realm.executeTransaction {
            insertVisit(realm, post, visited, it)
        }
        realm.close()
    }
}
