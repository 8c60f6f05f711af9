/*
 * Realm record holding an optional user and subreddit URL, keyed by a random UUID generated when
 * each instance is built.
 */
package com.cybetro.b21.models

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.internal.Keep
import java.util.UUID

@RealmClass
@Keep
open class PostsSidebarInfo (
        @PrimaryKey
        var uid: String = UUID.randomUUID().toString(),
        var user: String? = null,
        var subredditUrl: String? = null
) : RealmModel
