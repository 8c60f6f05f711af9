/*
 * Drives the post detail screen: each public call either runs a use case on an IO coroutine
 * through launchIo or updates local bookkeeping, then reports the outcome as a State in the single
 * `state` LiveData. Collapse and expand share `collapsedComments`, so a comment collapsed by
 * toggleCollapse can later be found by its key and dropped. Loading, more, media and vote calls
 * turn exceptions into OnError.
 */
package com.cybetro.b21.clean.presentation.post_detail

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.ILinkDispatcherUseCase
import com.cybetro.b21.clean.domain.media.IMediaParserUseCase
import com.cybetro.b21.clean.domain.media.PostMediaInfo
import com.cybetro.b21.clean.domain.reddit.ICommentsUseCase
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase
import com.cybetro.b21.models.CommentSort
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.Sort
import com.cybetro.b21.models.SortTime
import com.cybetro.b21.models.dto.CommentCollapsedDto
import com.cybetro.b21.models.dto.MoreCommentsDto
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.CommentMore
import com.cybetro.b21.models.reddit.IComment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.CoroutineViewModel
import kotlinx.coroutines.Job
import javax.inject.Inject

class PostViewModel @Inject constructor(
    private val mediaParserUseCase: IMediaParserUseCase,
    private val postsUseCase: IPostsUseCase,
    private val commentsUseCase: ICommentsUseCase,
    private val linksetUseCase: ILinksetUseCase
) : CoroutineViewModel() {
    val state = MutableLiveData<State>()

    /**
     * Each successful loadComments appends its list here; nothing in this class clears it.
     */
    private val comments = mutableListOf<Any>()

    /**
     * Starts at BEST and is passed to loadMoreComments; nothing here changes it.
     */
    private var commentSort = CommentSort.BEST
    /**
     * Holds one entry per currently collapsed comment, keyed by the comment's name, removed again
     * when that comment is expanded.
     */
    private val collapsedComments = mutableListOf<CommentCollapsedDto>()

    // Expands the comment if it is collapsed; otherwise (or if expanding yields nothing) collapses it
    fun toggleCollapse(comment: Comment, items: MutableList<IComment>) {
        val key = comment.name
        val collapsed = collapsedComments.firstOrNull { it.key == key }
        // The entry is removed before expand runs, so when expand returns null the branch below
        // collapses the comment again and stores a fresh entry.
        val expand = collapsed?.let {
            collapsedComments.remove(collapsed)
            commentsUseCase.expand(collapsed.collapsed, items, key)
        }

        val collapse = if (expand==null){
            commentsUseCase.collapse(comment, items).also { collapsedComments += it }
        } else null

        // `collapse` is null after an expand, so the observer tells expand from collapse by that
        // field; `items` is the list the use case has just changed.
        state.postValue(State.OnCollapse(items, collapse))
    }


    /**
     * The returned post is sent along with the list, so the observer gets both in one state.
     */
    fun loadComments(post: Post): Job = launchIo({ commentsUseCase.comments(post) }, success =  {

        comments.addAll(it!!.list)

        state.postValue(State.OnComments(it.list, it.post))
    }, exception =  { state.postValue(State.OnError(it)) })

    /**
     * Only clears the bookkeeping and sends back the given dto; it does not call
     * commentsUseCase.expand. When no entry matches the key, nothing is posted.
     */
    fun expandComment(collapse: CommentCollapsedDto) {
        val collapsed = collapsedComments.firstOrNull { it.key == collapse.key }
        collapsed?.let { item ->
            collapsedComments.remove(item)
            state.postValue(State.OnExpand(collapse = collapse))
        }
    }

    /**
     * Uses the current commentSort, so more comments come in the same order as this class
     * requests.
     */
    fun loadMore(post: Post, more: CommentMore): Job = launchIo({
        commentsUseCase.loadMoreComments(more, post, commentSort)
    }, success =  { state.postValue(State.OnMore(it!!)) }, exception =  { state.postValue(State.OnError(it)) })

    // Set at once (the callback runs on the main thread): a posted value would be replaced by the comments
    // posted in the same turn of the main loop, and the media never shown.
    fun loadMedia(post: Post): Job = launchIo ({
        mediaParserUseCase.getMediaInfo(post, false) }, success =  { state.value = State.OnMediaReady(it!!) }, exception =  { state.postValue(State.OnError(it)) })

    fun createLinkset(sort: Sort? = null, time: SortTime? = null, subreddit: String? = null,
                      user: String? = null, query: String? = null): Linkset {

        // A null sort becomes HOT. The last argument is the inverse of the setting, read at each
        // call: with NSFW posts shown it is false.
        return linksetUseCase.find(subreddit, sort ?: Sort.HOT, time,
            linksetUseCase.buildQuery(user, query), !Settings.isShowNsfwPosts)
    }

    /**
     * No success or exception callback is given, so no State is posted for this call.
     */
    fun visit(post: Post): Job = launchIo({  postsUseCase.setVisited(post, true) })

    fun vote(comment: Comment, up: Boolean?, down: Boolean?): Job = launchIo({ commentsUseCase.vote(comment, up, down) },
        success =  {  state.postValue(State.OnCommentVoted(it!!)) }, exception =  { state.postValue(State.OnError(it)) })

    sealed class State {
        data class OnError(val t: Throwable): State()

        data class OnCommentVoted(val comment: Comment): State()
        data class OnCollapse(val listing: List<Any>, val collapsed: CommentCollapsedDto?): State()
        data class OnExpand(val collapse: CommentCollapsedDto): State()
        data class OnMore(val data: MoreCommentsDto): State()

        data class OnMediaReady(val info: List<PostMediaInfo>): State()
        // Equality, hash and text all read the lateinit result, so calling them before it is set
        // throws UninitializedPropertyAccessException.
        class OnLinkDispatcher protected constructor(): State() {
            lateinit var result: ILinkDispatcherUseCase.Result
                private set

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is OnLinkDispatcher) return false
                return result == other.result
            }

            override fun hashCode(): Int = result.hashCode()

            override fun toString(): String = "OnLinkDispatcher(result=$result)"
        }

        data class OnComments(val list: List<IComment>, val post: Post): State()
    }
}
