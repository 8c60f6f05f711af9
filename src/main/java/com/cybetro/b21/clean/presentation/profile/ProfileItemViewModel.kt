/*
 * Loads one section of a user's profile page by page, votes on the posts and comments it lists,
 * and builds linksets for opening posts. Each action runs through launch, and its onSuccess or
 * onError callback posts a State to the shared state LiveData. The load calls share
 * paginationToken: each call continues from the cursor the previous call saved, and a refresh call
 * starts again from the first page.
 */
package com.cybetro.b21.clean.presentation.profile

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.reddit.ICommentsUseCase
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase
import com.cybetro.b21.clean.domain.reddit.IUserUseCase
import com.cybetro.b21.models.Linkset
import com.cybetro.b21.models.Sort
import com.cybetro.b21.models.SortTime
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.CoroutineViewModel
import java.util.UUID
import javax.inject.Inject

class ProfileItemViewModel @Inject constructor(
    private val userUseCase: IUserUseCase,
    private val postsUseCase: IPostsUseCase,
    private val linksetUseCase: ILinksetUseCase,
    private val commentsUseCase: ICommentsUseCase
): CoroutineViewModel() {

    val state = MutableLiveData<State>()

    /**
     * The "after" cursor saved from the last page; null means the next load requests the first
     * page.
     */
    @Volatile
    private var paginationToken: String? = null

    fun load(
        username: String,
        type: ProfileItemType,
        refresh: Boolean
    ) = launch({
        if (refresh) paginationToken = null
        val result = userUseCase.getOverview(username, type.api, paginationToken)

        // Once the last page arrives, after is null, so a later load without refresh fetches the
        // first page again; callers should check hasMore before loading more.
        paginationToken = result.after

        val comments = result.data.mapNotNull { it as? Comment }
        // Each Comment in the page has its depth set to 1 before the page is published; posts and
        // other items pass through unchanged.
        comments.forEach { it.depth = 1 }

        // hasMore is true only when the server returned a cursor for a further page.
        State.OnReady(result.data, result.after != null)
    }, onSuccess = {
        state.value = it!!
    }, onError = {
        state.value = State.OnError(it)
    })

    fun fetchLinkset(
        sort: Sort? = null,
        time: SortTime? = null,
        subreddit: String? = null,
        user: String? = null,
        query: String? = null
    ): Linkset {
        val validSort = sort ?: Sort.HOT
        val linksetQuery = linksetUseCase.buildQuery(user = user, query = query)
        // This flag is the inverse of the NSFW setting: with isShowNsfwPosts false, obeyOver18 is
        // true.
        val obeyOver18 = !Settings.isShowNsfwPosts

        return linksetUseCase.find(subreddit, validSort, time, linksetQuery, obeyOver18)
    }

    fun createLinkset(post: Post): Linkset {
        // A new random id is made on each call, so calling twice for the same post gives two
        // separate linksets, each holding only that post.
        val linkset = Linkset(UUID.randomUUID().toString(), Sort.BEST, null)
        linksetUseCase.add(linkset, listOf(post))

        return linkset
    }

    /**
     * The value returned by vote is posted as OnVote.comment, and a failure is posted as OnError.
     */
    fun voteComment(comment: Comment, upvote: Boolean?, downvote: Boolean?) = launch({
        commentsUseCase.vote(comment, upvote, downvote)
    }, onSuccess = {
        state.value = State.OnVote(comment = it!!)
    }, onError = {
        state.value = State.OnError(it)
    })

    /**
     * Unlike voteComment, this takes a single non-null flag; the returned post is posted as
     * OnVote.post.
     */
    fun votePost(post: Post, upvote: Boolean) = launch({
        postsUseCase.vote(post, upvote)
    }, onSuccess = {
        state.value = State.OnVote(post = it!!)
    }, onError = {
        state.value = State.OnError(it)
    })

    sealed class State {
        data class OnError(val t: Throwable): State()
        data class OnReady(val data: List<Any>, val hasMore: Boolean): State()
        // Only the field for the kind of item that was voted on is set; the other stays null.
        data class OnVote(val post: Post? = null, val comment: Comment? = null) : State()
    }
}
