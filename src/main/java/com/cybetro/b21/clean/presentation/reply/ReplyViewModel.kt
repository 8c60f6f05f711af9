/*
 * Drives the reply screen. create stores the parent post or comment and posts a ready state
 * carrying the author and quoted text. submit then sends the message through the comments use case
 * and posts saving, complete or error states to stateLiveData. create must run before submit,
 * because the reply's parent name and depth are read from the stored parents.
 */
package com.cybetro.b21.clean.presentation.reply

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.reddit.ICommentsUseCase
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.CoroutineViewModel
import javax.inject.Inject

class ReplyViewModel @Inject constructor(private val commentsUseCase: ICommentsUseCase) : CoroutineViewModel() {
    var canSubmit = false; private set
    private var parentPost: Post? = null
    private var parentComment: Comment? = null
    /**
     * Replying to a post leaves parentComment null, so -1 is passed; replying to a comment at
     * depth 2 passes 2.
     */
    private val parentDepth
        get() = parentComment?.depth ?: -1

    /**
     * If both are set, the post's name wins over the comment's.
     */
    private val parentName: String?
        get() = parentPost?.name ?: parentComment?.name
    val stateLiveData = MutableLiveData<State>()

    // ########################## init #############################3

    fun create(post: Post?, comment: Comment?) {
        this.parentPost = post
        this.parentComment = comment

        launch({
            // When neither parent is present, the exception goes to the error callback and becomes
            // State.OnError.
            val author = post?.author ?: comment?.author ?: throw Exception()
            // A post is quoted by its title, and a comment by its HTML body.
            val quote = post?.title ?: comment?.bodyHtml ?: throw Exception()

            State.OnReady(author, quote, post != null)
        }, { stateLiveData.postValue(it) }, { stateLiveData.postValue(State.OnError(it)) })
    }

    fun submit(message: String) {
        canSubmit = false
        stateLiveData.postValue(State.OnSaving)

        launch({
            commentsUseCase.reply(parentName, message, parentDepth)
        }, {
            val isPost = parentPost != null
            // commentParentId is null for a reply to a post, and is the parent comment's id
            // otherwise.
            stateLiveData.postValue(State.OnComplete(isPost, it!!, parentComment?.id))
        }, { stateLiveData.postValue(State.OnError(it)) })

    }

    sealed class State {
        data class OnReady(val author: String, val quote: String, val isReplyPost: Boolean) : State()
        object OnSaving : State()
        data class OnComplete(val isPost: Boolean, val comment: Comment, val commentParentId: String?) : State()
        data class OnError(val t: Throwable) : State()
    }
}
