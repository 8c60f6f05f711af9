/*
 * Realm-stored search filter: an indexed query plus optional user, subreddit, domain and author
 * fields, along with a creation time.
 */
package com.cybetro.b21.models

import com.cybetro.b21.ext.md5

import io.realm.RealmModel
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

import java.io.Serializable
import java.util.Date
import java.util.UUID

@RealmClass
open class SearchFilter(
    @Index var query: String = "",
    @Index var user: String? = null,
    @Index var subreddit: String? = null,
    @Index var domain: String? = null,
    @Index var author: String? = null
) : RealmModel, Serializable {
    @PrimaryKey
    var id : String = UUID.randomUUID().toString()

    @Index
    var createdAt: Date = Date()

    fun create() : SearchFilter {
        // Nulls render as "null", so query "cats" with only subreddit "pics" hashes
        // "cats|null|pics|null|null", and equal filters share one id.
        id = "$query|$user|$subreddit|$domain|$author".md5()
        return this
    }
}
