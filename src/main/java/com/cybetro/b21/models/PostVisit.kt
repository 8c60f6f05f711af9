/*
 * Realm record marking a post as visited, keyed by uid, with url indexed for lookups; visited
 * defaults to true.
 */
package com.cybetro.b21.models

import io.realm.RealmModel
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.internal.Keep

@RealmClass
@Keep
open class PostVisit(
        @PrimaryKey
        var uid: String = "",
        @Index
        var url: String? = null,
        var visited: Boolean = true
) : RealmModel {
}
