/*
 * Creates a collection in a subreddit by passing the title, description, subreddit name and the
 * layout's api value to ApiCollections, running the request synchronously.
 */
package com.cybetro.b21.clean.data.reddit

import com.cybetro.b21.clean.domain.reddit.ICollectionsUseCase
import com.cybetro.b21.network.apis.reddit.ApiCollections

class CollectionsInteractor(
    private val apiCollections: ApiCollections
) : ICollectionsUseCase {

    override fun create(title: String, description: String, displayLayout: ApiCollections.DisplayLayout, subredditName: String) {
        apiCollections.createCollection(title, description, subredditName, displayLayout.api).execute()
    }
}
