/*
 * Defines a media view's lifecycle. prepare binds the caller, post, container and settings, then
 * returns the same instance for chaining. onResume, onPause and onDestroy record a State before
 * implementers react.
 */
package com.cybetro.b21.clean.domain.media

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import com.cybetro.b21.models.reddit.Post

interface IMediaViewUseCase {

    fun setAutoplay(autoplay: Boolean)
    fun setMuted(muted: Boolean)

    fun bindCaller(caller: Any)
    fun attachContainer(container: ViewGroup)
    fun bindPost(post: Post)
    fun setFullscreen(fullscreen: Boolean)
    fun setListener(listener: IPostMediaListener?)

    fun setState(state: State)
    fun setMediaInfo(info: List<PostMediaInfo>?)

    @CallSuper
    fun bindMediaInfo(info: List<PostMediaInfo>) = setMediaInfo(info)

    fun openWeb(inBrowser: Boolean = false, fromMenu: Boolean = false)
    fun destroy()

    val container: ViewGroup
    val context: Context
        get() = container.context

    fun prepare(
        caller: Any,
        container: LinearLayout,
        post: Post,
        fullscreen: Boolean,
        listener: IPostMediaListener? = null,
        autoplay: Boolean = false
    ): IMediaViewUseCase {
        bindCaller(caller)
        bindPost(post)
        attachContainer(container)
        setFullscreen(fullscreen)
        setListener(listener)
        // prepare leaves mute untouched; setMuted is a separate call.
        setAutoplay(autoplay)

        return this
    }

    @CallSuper
    fun onDestroy() {
        // The state becomes DESTROYED before destroy() runs.
        setState(State.DESTROYED)
        destroy()
    }

    @CallSuper
    fun onPause() {
        setState(State.PAUSED)
    }

    @CallSuper
    fun onResume() {
        setState(State.RESUMED)
    }

    enum class State {
        INIT,
        RESUMED,
        PAUSED,
        DESTROYED,
    }
}
