/*
 * Realm entity for a blocked subreddit or domain, holding the raw text and its kind stored by enum
 * name.
 */
package com.cybetro.b21.models

import io.realm.RealmModel
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.internal.Keep
import java.util.UUID

@RealmClass
@Keep
open class BlackList(
    @PrimaryKey
    var uid: String = UUID.randomUUID().toString(),
    @Index
    var dbType: String = Type.SUBREDDIT.name,
    var data: String = ""
) : RealmModel {

    enum class Type {
        SUBREDDIT, DOMAIN
    }

    /**
     * Parsed on each read, and valueOf throws if dbType matches no constant.
     */
    val type: Type
        get() = Type.valueOf(dbType)

    /**
     * Fluent setter that returns this so it can be chained after construction.
     */
    fun type(type: Type): BlackList {
        dbType = type.name
        return this
    }
}
