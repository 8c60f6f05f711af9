/*
 * Wraps one call that asks collectionsUseCase to create a collection in a given subreddit, run
 * through the inherited tryCatch helper, which returns the Job it starts.
 */
package com.cybetro.b21.clean.presentation.collections

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.reddit.ICollectionsUseCase
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.CoroutineViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job

class CollectionsViewModel @Inject constructor(private val collectionsUseCase: ICollectionsUseCase) : CoroutineViewModel() {
    val stateLiveData = MutableLiveData<State>()

    /**
     * The title and description are fixed, so only the subreddit name varies between calls.
     */
    fun createCollection(subreddit: Subreddit): Job = tryCatch({
        collectionsUseCase.create(title = "Test title", description = "Test description", subredditName = subreddit.name)
    }, finally = {

    })

    sealed class State {

    }
}
