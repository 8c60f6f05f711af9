/*
 * Loads and pages subreddit post listings, subreddit lists and user profiles, handles votes and
 * joins, and reports every outcome to the UI as a State through one LiveData. loadPosts is the
 * hub: loadPostsFiltered, selectLinkset, loadSubreddits and reloadPosts all end by calling it. Its
 * response records the returned Linkset as current, keeps its after cursor for the next page and
 * adds it to a history. Sidebars and profiles are cached per Linkset, so refresh and goBack can
 * rebuild a screen without fetching them again.
 */
package com.cybetro.b21.clean.presentation.posts

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.IBillingUseCase
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.clean.domain.reddit.IUserUseCase
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.Sort
import com.cybetro.b21.models.SortTime
import com.cybetro.b21.models.dto.SubredditDto
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.models.reddit.User
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.CoroutineViewModel
import kotlinx.coroutines.Job
import timber.log.Timber
import javax.inject.Inject

/**
 * Posts view model.
 *
 * @property subredditUseCase - subreddit use case
 * @property postsUseCase - posts use case
 * @property state - the state
 */
class PostsViewModel @Inject constructor(
    private val subredditUseCase: ISubredditUseCase,
    private val postsUseCase: IPostsUseCase,
    private val linksetUseCase: ILinksetUseCase,
    private val billingUseCase: IBillingUseCase,
    private val userUseCase: IUserUseCase
) : CoroutineViewModel() {

    /**
     * Insertion-ordered set of the linksets shown, with the newest last; goBack and loadSubreddits
     * read its last element. Adding an equal linkset again neither duplicates it nor moves it to
     * the end.
     */
    private val linksetHistory: MutableSet<Linkset> = mutableSetOf()
    /**
     * Sidebar subreddit cached for each linkset, filled only when a first page loads; refresh and
     * goBack read it.
     */
    private val subredditsByLinkset = mutableMapOf<Linkset, Subreddit>()
    /**
     * Profile cached for each linkset whose user is non-empty, filled only when a first page
     * loads.
     */
    private val usersByLinkset = mutableMapOf<Linkset, User>()

    @Volatile
    private var currentAfter: String? = null
    /**
     * Only the most recent loadPosts job is kept, so that a new call can cancel it.
     */
    private var postsJob: Job? = null
    @Volatile
    private var currentLinkset: Linkset? = null

    /**
     * Written with postValue from the error and fail paths and from most response callbacks, but
     * assigned directly in loadPosts and loadSubreddits responses.
     */
    private val state = MutableLiveData<State>()

    /**
     * Get state
     *
     * @return - [MutableLiveData] with updates of [State]
     */
    fun getState(): MutableLiveData<State> = state

    /**
     * Create linkset
     */
    fun createLinkset(
        sort: Sort? = null,
        time: SortTime? = null,
        subreddit: String? = null,
        author: String? = null,
        query: String? = null
    ): Linkset {
        // Sort falls back to HOT, and the NSFW filter flag passed on is the inverse of the
        // show-NSFW setting.
        return linksetUseCase.find(
            subreddit,
            sort ?: Sort.HOT,
            time,
            linksetUseCase.buildQuery(author, query),
            !Settings.isShowNsfwPosts
        )
    }

    /**
     * Load posts
     */
    fun loadPosts(
        subredditUrl: String = "",
        isReset: Boolean,
        sort: Sort = Sort.HOT,
        time: SortTime? = null,
        query: String? = null,
        isHideRead: Boolean? = null,
    ) {
        // Cancels the previous listing request so that a stale page can't overwrite the result of
        // this newer one.
        postsJob?.cancel()
        // A reset starts again from the first page.
        if (isReset) currentAfter = null
        // The request reads currentAfter to choose the page; it is null after a reset or before
        // any page has loaded.
        postsJob = launch(request = {
            val posts = postsUseCase.searchPosts(
                subredditUrl,
                sort,
                currentAfter,
                time,
                !Settings.isShowNsfwPosts,
                isReset,
                false,
                isHideRead ?: Settings.isHideReadPosts,
                query
            )
            val subReddit = if (currentAfter == null) {
                // The sidebar is fetched only for the first page, so later pages carry sideBar =
                // null.
                postsUseCase.getSubreddit(posts.linkset)
            } else {
                null
            }?.apply {
                // Caches the sidebar under the returned linkset for later use by refresh and
                // goBack.
                subredditsByLinkset[posts.linkset] = this
            }

            val user = if (currentAfter == null && !posts.linkset.user.isNullOrEmpty()) {
                // The profile is fetched only for a first page of a linkset that names a user.
                userUseCase.getUser(posts.linkset.user!!)?.apply {
                    usersByLinkset[posts.linkset] = this
                }
            } else null

            val list = ArrayList<Any>()
            list.addAll(posts.list as List<Any>)

            // without a purchase, a 401 marker item is inserted at position 2
            if (!billingUseCase.isPurchased && posts.list.size > 5) list.add(2, 401)

            return@launch State.OnPosts(
                title = posts.linkset.title,
                list = list,
                isQuery = posts.linkset.hasQuery,
                isReset = isReset,
                hasMore = posts.linkset.hasMore,
                sideBar = subReddit,
                linkset = posts.linkset,
                profile = user
            )
        }, error = {
            if (isReset) {
                // A failed reset clears the cursor and emits OnReset, so that the UI clears the
                // list instead of keeping the old listing.
                currentAfter = null
                state.postValue(State.OnReset)
            }
        }, response = {
            it?.let {
                // Only the OnPosts built above carries a linkset. Recording it makes it current,
                // keeps its cursor (for example "t3_x" means the next non-reset call asks for the
                // page after it) and appends it to history.
                it.linkset?.let {
                    setCurrentLinkset(it)
                    currentAfter = it.after
                    linksetHistory.add(it)
                }
                // Set at once on the main thread: a value posted and not yet delivered is replaced by the next post.
                state.value = it
            }
        }, fail = {
            state.postValue(State.OnError(it))
        })
    }

    /**
     * Load posts filtered
     */
    fun loadPostsFiltered(
        sort: Sort? = null,
        nextSortTime: SortTime? = null,
        subreddit: String? = null,
        author: String? = null,
        query: String? = null
    ) {
        // Each argument left null falls back to the current linkset's value. For example, with a
        // current TOP listing, loadPostsFiltered(nextSortTime = WEEK) reloads with sort TOP and
        // time WEEK. With no current linkset, sort becomes HOT and subreddit stays null.
        val lastLinkset = getCurrentLinkset()

        val nextSubreddit = subreddit ?: lastLinkset?.subreddit
        val nextSort = sort ?: lastLinkset?.sort ?: Sort.HOT
        // An existing query on the current linkset wins, so the author and query arguments are
        // ignored while a search is shown.
        val nextQuery = if (lastLinkset?.hasQuery == true) {
            lastLinkset.query
        } else {
            linksetUseCase.buildQuery(author, query)
        }

        val sortTime = nextSortTime ?: lastLinkset?.sortTime

        // When a query exists, the subreddit URL is sent empty and the query alone selects the
        // posts. A filter change always restarts from the first page.
        loadPosts(
            subredditUrl = if (nextQuery != null) "" else (nextSubreddit ?: ""),
            isReset = true,
            query = nextQuery,
            sort = nextSort,
            time = sortTime
        )
    }

    /**
     * Set current linkset
     *
     * @param linkset
     */
    fun setCurrentLinkset(linkset: Linkset?){
        currentLinkset = linkset
    }

    /**
     * Select linkset
     *
     * @param linkset
     * @param isReset
     * @param isHideRead
     */
    fun selectLinkset(linkset: Linkset?, isReset: Boolean?, isHideRead: Boolean?) {
        // StateChild is posted only when isReset is exactly true; both null and false skip it.
        if (isReset == true) state.postValue(State.StateChild(linkset?.title))

        // A given linkset is reloaded from its first page with its own sort, time and query. A
        // null linkset falls back to loading the subreddit list instead.
        linkset?.apply {
            loadPosts(
                subredditUrl = subreddit ?: "",
                isReset = true,
                sort = sort,
                time = sortTime,
                query = query,
                isHideRead = isHideRead
            )
        } ?: run {
            // loadSubreddits, with its default updateLinkset = true, also starts a first-page load
            // of the selected subreddit.
            loadSubreddits()
        }
    }

    /**
     * Load subreddits
     *
     * @param updateLinkset
     */
    fun loadSubreddits(
        updateLinkset: Boolean = true
    ) = launch(request = {
        return@launch State.OnSubreddits(
            list = subredditUseCase.getCachedSubreddits(),
            selected = subredditUseCase.getDefaultSubreddit()
        )
    }, error = {
        state.postValue(State.OnSubreddits(listOf(SubredditDto.createDefault(subredditUseCase.getPredefined()))))
    }, response = {
        it?.let {
            // Chooses which posts to load: the selected subreddit's URL, else the last history
            // entry's subreddit, else "". loadPosts is started before OnSubreddits is set, and its
            // result arrives later through the same state.
            val url = it.selected?.url ?: linksetHistory.lastOrNull()?.subreddit ?: ""
            if (updateLinkset) loadPosts(url, true)
            state.value = it
        }
    }, fail = {
        Timber.e(it)
        loadPosts(isReset = true)
        state.postValue(State.OnError(it))
    })

    /**
     * Refresh
     *
     * @param post
     */
    fun refresh(post: Post?) = launch(request = {
        val linkset = currentLinkset!!
        val posts = postsUseCase.linksetPosts(
            linkset,
            refresh = true,
            useCache = true,
            after = ""
        )

        val subReddit = subredditsByLinkset[posts.linkset] ?: postsUseCase.getSubreddit(posts.linkset)
        val title = posts.linkset.title
        val list = posts.list
        val hasMore = posts.linkset.hasMore
        val isQuery = posts.linkset.hasQuery
        val index = posts.list.indexOf(post)
        val exactPosition = if (subReddit != null) index + 1 else index
        val user = usersByLinkset[posts.linkset]

        return@launch State.OnPosts(
            title = title,
            list = list,
            hasMore = hasMore,
            isReset = true,
            scrollToPosition = exactPosition,
            isQuery = isQuery,
            sideBar = subReddit,
            profile = user
        )
    }, response = { it?.let { state.postValue(it) } })

    /**
     * Visit post
     *
     * @param post
     */
    fun visitPost(post: Post) = launch(request = {
        postsUseCase.setVisited(post, true)
    })

    /**
     * Vote post
     *
     * @param post
     * @param isVote
     */
    fun votePost(post: Post, isVote: Boolean) = launch(request = {
        postsUseCase.vote(post, isVote)
    }, response = {
        state.postValue(
            State.OnVote(
                it!!
            )
        )
    }, fail = {
        state.postValue(
            State.OnError(
                it
            )
        )
    })

    /**
     * Go back
     *
     * @return false when there is no previous linkset
     */
    fun goBack(): Boolean {
        // A single history entry means there is nothing to go back to, and the caller receives
        // false.
        if (linksetHistory.size == 1) return false

        // For example, with history [A, B] and B current, B is removed and A becomes current. An
        // empty history after the removal also returns false.
        currentLinkset?.let { linksetHistory.remove(it) }
        val prevLinkset = linksetHistory.lastOrNull() ?: return false
        currentLinkset = prevLinkset

        // Rebuilds the previous screen from the posts linksetUseCase holds for that linkset and
        // from the cached sidebar and profile. The title is the subreddit, not the linkset title.
        launch(request = {
            return@launch State.OnPosts(
                title = prevLinkset.subreddit,
                isReset = true,
                hasMore = prevLinkset.hasMore,
                sideBar = subredditsByLinkset[prevLinkset],
                list = linksetUseCase.getPosts(prevLinkset),
                profile = usersByLinkset[prevLinkset]
            )
        }, response = {
            state.postValue(
                it!!
            )
        })

        return true
    }

    // ====================== UI SERVICES ===============================================================================

    /**
     * Favorite subreddit
     *
     * @param subreddit
     */
    fun favoriteSubreddit(subreddit: Subreddit) = launch(request = {
        subredditUseCase.toggleFavorite(subreddit)
    }, response = {
        state.postValue(
            State.OnSubredditJoin(
                subreddit, true
            )
        )
    }, fail = { state.postValue(State.OnError(it)) })

    /**
     * Get current linkset
     */
    fun getCurrentLinkset(): Linkset? = currentLinkset

    /**
     * Join subreddit
     *
     * @param subreddit
     */
    fun joinSubreddit(subreddit: Subreddit) = launch(request = {
        subredditUseCase.subscribe(subreddit)
    }, response = {
        state.postValue(
            State.OnSubredditJoin(
                subreddit, false
            )
        )
    }, fail = { state.postValue(State.OnError(it)) })

    /**
     * Reload posts
     */
    fun reloadPosts(){
        // isReset = false keeps currentAfter, so this loads the next page of the current listing.
        // With no current linkset it asks for HOT posts with an empty subreddit, and a null
        // isHideRead lets loadPosts use the hide-read setting.
        loadPosts(
            subredditUrl = currentLinkset?.subreddit.orEmpty(),
            sort = currentLinkset?.sort ?: Sort.HOT,
            time = currentLinkset?.sortTime,
            query = currentLinkset?.query,
            isHideRead = null,
            isReset = false
        )
    }

    // ====================== UI STATE ==================================================================================

    /**
     * States emitted to the UI.
     */
    sealed class State {

        /**
         * Emitted when the posts list is reset
         */
        object OnReset : State()

        /**
         * dispatch links
         *
         * @property list
         * @property sideBar
         * @property title
         * @property hasMore
         * @property isQuery
         * @property isReset
         * @property scrollToPosition
         * @property linkset
         * @property profile
         */
        data class OnPosts(
            val title: String?,
            val list: List<Any>,
            val hasMore: Boolean,
            val isReset: Boolean,
            val isQuery: Boolean = false,
            val scrollToPosition: Int = -1,
            val sideBar: Subreddit? = null,
            val linkset: Linkset? = null,
            val profile: User? = null
        ) : State()

        /**
         * Subreddits
         *
         * @property list
         * @property selected
         */
        data class OnSubreddits(val list: List<SubredditDto>, val selected: Subreddit? = null) : State()

        /**
         * On error
         *
         * @property t
         */
        data class OnError(val t : Throwable): State()

        /**
         * On vote
         *
         * @property post
         */
        data class OnVote(val post: Post): State()

        /**
         * State child
         *
         * @property title
         */
        data class StateChild(val title: String?) : State()
        /**
         * isFavorite is true when posted after toggleFavorite and false after subscribe.
         */
        data class OnSubredditJoin(val subreddit: Subreddit, val isFavorite: Boolean = false) : State()
    }
}
