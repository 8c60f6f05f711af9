package com.cybetro.b21.clean.domain.reddit

import com.cybetro.b21.network.apis.reddit.ApiCollections

/**
 * Because subredditName comes after the defaulted layout, skipping layout requires named arguments.
 */
interface ICollectionsUseCase {
    fun create(
        title: String,
        description: String,
        layout: ApiCollections.DisplayLayout = ApiCollections.DisplayLayout.TIMELINE,
        subredditName: String
    )
}
