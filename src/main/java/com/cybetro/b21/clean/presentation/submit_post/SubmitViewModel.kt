/*
 * Drives a post-submission screen by collecting the community, flair and picked media path in a
 * CreatePostDto. On submit, picked media is first uploaded through imgurUseCase and the returned
 * URL replaces the typed link before postsUseCase.submit runs. Every result reaches the UI only as
 * a State value posted to the state LiveData. The submitting flag is set when submit starts and
 * cleared in both outcome callbacks, and while it is set the methods that pick, capture or clear
 * media return early. Fetched community details are cached in subredditDataList.
 */
package com.cybetro.b21.clean.presentation.submit_post

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.IImgurUseCase
import com.cybetro.b21.clean.domain.IPictureHandlerUseCase
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.ext.nullIfBlank
import com.cybetro.b21.models.dto.CreatePostDto
import com.cybetro.b21.models.reddit.LinkFlair
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.CoroutineViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job

class SubmitViewModel @Inject constructor(
    private val pictureHandlerUseCase: IPictureHandlerUseCase,
    private val subredditUseCase: ISubredditUseCase,
    private val sessionUseCase: ISessionUseCase,
    private val postsUseCase: IPostsUseCase,
    private val imgurUseCase: IImgurUseCase
) : CoroutineViewModel() {

    /**
     * Guards the media-changing methods so the picked file cannot change while an upload or submit
     * is in flight.
     */
    private var submitting: Boolean = false

    val state = MutableLiveData<State>()
    private val postDto = CreatePostDto()

    fun submit(title: String, selfText: String, link: String, type: SubmitPostActivity.TabType) = launch({
        // The image and video flags count only on the MEDIA tab, so a file picked and then left
        // behind by switching to LINK or SELF is not uploaded.
        val isImageUpload = type == SubmitPostActivity.TabType.MEDIA && postDto.isImage
        val isVideoUpload = type == SubmitPostActivity.TabType.MEDIA && postDto.isVideo
        val isLink = type == SubmitPostActivity.TabType.LINK

        val imagePath = postDto.imagePath
        // Example: MEDIA tab with a picked video gives uploadImage a null image and the video
        // File, and the returned URL is submitted. MEDIA with no path falls back to the typed
        // link, with hasUrl still true.
        val url = if (imagePath != null && (isImageUpload || isVideoUpload)) {
            imgurUseCase.uploadImage(title, if (isImageUpload) File(imagePath) else null, if (isVideoUpload) File(imagePath) else null)
        } else
            link

        postsUseCase.submit(
            title,
            selfText,
            url,
            postDto.displayName,
            postDto.linkFlair?.id,
            isSelf = type == SubmitPostActivity.TabType.SELF,
            hasUrl = isImageUpload || isVideoUpload,
            isLink = isLink,
            sendReplies = true
        )
    }, onStart = { submitting = true }, {
        submitting = false
        // The value produced by postsUseCase.submit is handed to the UI as the new post's URL.
        state.value = State.OnPostCreated(it!!)
    }, {
        submitting = false
        state.value = State.OnError(it)
    })

    fun takePicture(caller: Any) {
        if (submitting) return
        pictureHandlerUseCase.takePicture(caller)
        // The flags are set when the picker is opened, but the path itself arrives later through
        // onActivityResult.
        postDto.isImage = true
        postDto.isVideo = false
    }
    fun selectCommunity(community: String?) = launch({

        // A null or blank community makes the result null, so the success callback emits
        // OnCommunityReady(null).
        val url = community?.nullIfBlank() ?: return@launch null

        if (subredditDataList.none { it.url == community })
            subredditDataList.add(SubredditData(url, subredditUseCase.about(url), subredditUseCase.linkFlairList(url)))

        // The callbacks clear the flair only when the community changed, because flairs belong to
        // one community. On a fetch error the UI still gets a SubredditData holding just the name.
        subredditDataList.firstOrNull { it.url == url }
    }, onSuccess = { data ->
        if (postDto.rawDisplayName != community) postDto.linkFlair = null

        postDto.rawDisplayName = community ?: ""
        state.value = State.OnCommunityReady(data)
    }, onError = {
        if (postDto.rawDisplayName != community) postDto.linkFlair = null
        postDto.rawDisplayName = community ?: ""

        state.value = State.OnCommunityReady(SubredditData(community ?: ""))
    })
    fun loadCommunities(community: String?, isSelectableCommunity: Boolean) = launch({
        postDto.setUserName(sessionUseCase.user?.name, community)
        val list = subredditUseCase.getMultiSubreddits()
            .filter { it.type() == Subreddit.Type.REGULAR }
            .map { it.url }

        // The current selection is placed first, ahead of the regular subreddits. It is not
        // removed from the rest, so it can appear twice.
        val communities = mutableListOf(postDto.rawDisplayName).apply {
            addAll(list)
        }
        State.OnReady(communities, postDto.rawDisplayName, isSelectableCommunity)
    }, onSuccess = { state.value = it })

    // region Image
    fun hasImage() = !postDto.imagePath.isNullOrEmpty()
    // endregion

    // region Link flairs
    data class SubredditData(val url: String, val subreddit: Subreddit? = null, val flairList: List<LinkFlair>? = null)

    /**
     * Holds one entry per community fetched, so selecting the same community again skips both
     * network calls.
     */
    private val subredditDataList = mutableListOf<SubredditData>()
    fun setFlair(flair: LinkFlair?) {
        postDto.linkFlair = flair
    }
    // endregion

    // region Pick files
    fun onActivityResult(requestCode: Int, data: Intent?) = launch({
        val result = pictureHandlerUseCase.handleResult(requestCode, data)

        // Only the first result with a local path is used. If none has one, imagePath becomes null
        // and OnImageReady(null) tells the UI there is no media.
        val item = result?.list?.firstOrNull { it.getLocalPath() != null }

        postDto.imagePath = item?.getLocalPath()

        State.OnImageReady(postDto.imagePath)
    }, onSuccess = { state.value = it }, onError = { state.value = State.OnError(it) })
    // endregion

    fun pickImage(caller: Any) {
        if (submitting) return

        pictureHandlerUseCase.pickGallery(caller, "image/*")
        postDto.isImage = true
        postDto.isVideo = false
    }

    fun pickVideo(caller: Any) {
        if (submitting) return

        pictureHandlerUseCase.pickGallery(caller, "video/*")
        postDto.isVideo = true
        postDto.isImage = false
    }

    fun clearImage(){
        if (submitting) return

        // The image and video flags are left as they are, but submit uploads nothing while
        // imagePath is null.
        postDto.imagePath = null
        state.value = State.OnImageReady(postDto.imagePath)
    }

    /**
     * Each subclass is one UI update posted to state, covering the community list, errors, media
     * path, community details and the created post URL.
     */
    sealed class State {
        data class OnReady(val communities: List<String>, val selected: String, val isSelectableCommunity: Boolean) : State()
        data class OnError(val t: Throwable) : State()
        data class OnImageReady(val path: String?) : State()
        data class OnCommunityReady(val data: SubredditData?) : State()
        data class OnPostCreated(val postUrl: String) : State()
    }
}
