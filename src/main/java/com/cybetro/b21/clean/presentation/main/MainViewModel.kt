/*
 * Reads the bundled release notes once per version in the background and hands them to the
 * activity as LiveData state. checkVersion compares the stored version with the built-in one,
 * records the new one, parses the raw resource and, on success, posts OnReleaseNotes;
 * clearReleaseNotes resets the state to null so it is not delivered again.
 */
package com.cybetro.b21.clean.presentation.main

import android.content.Context
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.CoroutineViewModel
import com.cybetro.reddit.enhanced.R
import kotlinx.coroutines.Job
import javax.inject.Inject

class MainViewModel @Inject constructor() : CoroutineViewModel() {

    sealed class State {
        data class OnReleaseNotes(val title: String, val text: String) : State()
    }

    private val liveState = MutableLiveData<State?>()
    val state: MutableLiveData<State?> get() = liveState

    fun clearReleaseNotes() {
        liveState.value = null
    }

    fun checkVersion(context: Context): Job = execute(
        executeOnBackground = {

            var rtn: State.OnReleaseNotes? = null
            // check version: the release notes are shown once per version code
            if (2340108 != Settings.releaseNotesVersion) {
                // Stored before the file is read, so the notes are offered only once even if
                // parsing throws.
                Settings.releaseNotesVersion = 2340108

                context.resources.openRawResource(R.raw.release_notes)
                    .bufferedReader().use{ it.readText() }.run {
                        val split = lines()
                        // The last line of the file is the release name, with its HTML rendered as
                        // plain text.
                        val releaseName = split.last().run {
                            HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
                                .toString()
                                .replace("\\<[^>]*>", "")
                        }


                        // Removes the name line, then keeps only the text before the first ===; a
                        // file without === makes substring throw.
                        val notes = replace(split.last(), "")
                            .let { it.substring(0, it.indexOf("===")) }
                            .replace("===", "\n")

                        val text = HtmlCompat.fromHtml(notes, HtmlCompat.FROM_HTML_MODE_COMPACT)
                            .toString()
                            .replace("\\<[^>]*>", "")
                        Thread.sleep(1000L)

                        rtn = State.OnReleaseNotes(releaseName, text)
                    }
            }

            rtn
        },
        onSuccess = {
            it?.let {
                // A null result, meaning this version was already seen, posts nothing.
                liveState.value = it
            }
        }
    )
}
