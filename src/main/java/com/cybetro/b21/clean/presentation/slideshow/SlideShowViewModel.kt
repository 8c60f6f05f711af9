/*
 * Runs a paged slideshow of posts. Arguments pick a linkset and an optional post to open, posts
 * load through launchIo, and each outcome reaches the screen as a State in stateData. loadPosts
 * must run before loadNextPage, because paging reads the lateinit linkset and replaces it with the
 * one each page returns. Save, vote and action requests push into the same stateData, so observers
 * get one mixed stream of states.
 */
package com.cybetro.b21.clean.presentation.slideshow

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.Const
import com.cybetro.b21.clean.domain.media.IMediaParserUseCase
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.Sort
import com.cybetro.b21.models.SortTime
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.CoroutineViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job

class SlideShowViewModel @Inject constructor(
    private val postsUseCase: IPostsUseCase,
    private val linksetUseCase: ILinksetUseCase,
    private val mediaParserUseCase: IMediaParserUseCase
) : CoroutineViewModel() {
    sealed class State {
        /**
         * isCreated is true only on the first load from loadPosts. Paging results leave it false.
         * hasMore copies linkset.hasMore.
         */
        data class OnPosts(val posts: List<Post>, val openPost: Post? = null, val hasMore: Boolean, val isCreated: Boolean = false): State()
        data class OnError(val t: Throwable): State()
        data class OnVote(val post: Post): State()
        data class OnSaved(val post: Post): State()
        /**
         * requestPostAction sets isSave and requestTextAction sets isShare, so these two flags
         * tell which request built the state.
         */
        data class OnRequestAction(
            val post: Post,
            val isText: Boolean,
            val isDownloadable: Boolean,
            val isShareable: Boolean = false,
            val isWallpaperable: Boolean = false,
            val isShare: Boolean = false,
            val isSave: Boolean = false): State()
    }

    /**
     * Set by loadPosts and replaced after each page. Reading it before loadPosts throws, so
     * hasLinkset lets callers check first.
     */
    lateinit var linkset: Linkset
    val stateData = MutableLiveData<State>()
    /**
     * Holds the pending page request, so a new loadNextPage cancels the older one instead of
     * letting both deliver.
     */
    private var pagingJob: Job? = null
    override fun onCleared() {
        stateData.value = null
    }

    fun readArguments(bundle: Bundle?, intent: Intent, adapter: SlideshowAdapter) {
        (bundle?.getSerializable(Const.Arg.LINKSET.name) as? Linkset)?.let {
            // The adapter is cleared only when the saved bundle holds a linkset, because loadPosts
            // then delivers the whole list again.
            adapter.posts.clear()
            adapter.notifyDataSetChanged()
        }

        // The bundle wins over the intent, and the intent cast is not optional, so a linkset
        // missing from both throws.
        val linkset = bundle?.getSerializable(Const.Arg.LINKSET.name) as? Linkset
            ?: intent.getSerializableExtra(Const.Arg.LINKSET.name) as Linkset

        val post = bundle?.getSerializable(Const.Arg.POST.name) as? Post
            ?: intent.getSerializableExtra(Const.Arg.POST.name) as? Post

        loadPosts(linkset, post)
    }

    fun loadPosts(linkset: Linkset, post: Post?) {
        this.linkset = linkset
        launchIo({
            linksetUseCase.getPosts(linkset).run {
                // hasMore is read from the argument linkset, not from anything getPosts returns.
                State.OnPosts(posts = this, openPost = post, hasMore = linkset.hasMore, isCreated = true)
            }
        }, onComplete = {
            stateData.value = it!!
        })
    }

    fun hasLinkset() = this::linkset.isInitialized

    fun loadNextPage() {
        pagingJob?.cancel()
        // The returned linkset replaces the stored one, so the next call starts from its after
        // cursor. A null result ends the call with no new state.
        pagingJob = launchIo({
            postsUseCase.linksetPosts(linkset = linkset, after = linkset.after)
        }, onComplete = {
            val result = it ?: return@launchIo
            linkset = result.linkset
            // an empty page that still has a cursor is skipped by loading the next one
            if(result.list.isEmpty() && result.linkset.after != null)
                loadNextPage()
            else
                stateData.value = State.OnPosts(posts = result.list, hasMore = result.linkset.hasMore)
        })
    }

    /**
     * Only builds and returns a linkset; it leaves stateData untouched. With no sort given it uses
     * HOT, and obeyOver18 is the inverse of the NSFW setting.
     */
    fun fetchLinkset(sort: Sort? = null, time: SortTime? = null, subreddit: String? = null, user: String? = null, query: String? = null): Linkset {
        val finalSort = sort ?: Sort.HOT
        val finalQuery = linksetUseCase.buildQuery(user = user, query = query)
        return linksetUseCase.find(
            query = finalQuery,
            subreddit = subreddit,
            sort = finalSort,
            time = time,
            obeyOver18 = !Settings.isShowNsfwPosts
        )
    }

    /**
     * For a video post, isDownloadable is true while isWallpaperable is false, because wallpapers
     * need media without video.
     */
    fun requestPostAction(post: Post) {
        stateData.value = State.OnRequestAction(
            post = post,
            isText = post.isPinned(),
            isDownloadable = mediaParserUseCase.isMedia(post),
            isSave = true,
            isWallpaperable = mediaParserUseCase.isMedia(post) && !mediaParserUseCase.hasVideo(post)
        )
    }

    /**
     * Share is offered only when the post has a url and is not pinned. Download here means the
     * post has a gallery.
     */
    fun requestTextAction(post: Post) {
        stateData.value = State.OnRequestAction(
            post = post,
            isText = !post.selftext.isNullOrEmpty(),
            isDownloadable = mediaParserUseCase.hasGallery(post),
            isShareable = !post.url.isNullOrEmpty() && !post.isPinned(),
            isShare = true,
        )
    }

    /**
     * OnSaved carries the post passed in, not the result of toggleSave.
     */
    fun savePost(post: Post) = launchIo({
        postsUseCase.toggleSave(post)
    }, onComplete = {
        stateData.value = State.OnSaved(post)
    }, onError = {
        stateData.value = State.OnError(it)
    })

    /**
     * Unlike savePost, OnVote carries the post that vote returns.
     */
    fun votePost(post: Post, vote: Boolean) = launchIo({
        postsUseCase.vote(post, vote)
    }, onComplete = {
        stateData.value = State.OnVote(it!!)
    }, onError = {
        stateData.value = State.OnError(it)
    })

}
