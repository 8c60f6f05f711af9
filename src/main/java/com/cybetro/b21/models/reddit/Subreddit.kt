/*
 * Describes a subreddit as a Realm-stored, serializable record that keeps its enum settings as
 * plain strings. Accessor methods turn type, visibility and _submissionType back into enums.
 * Identity rests on id and url alone.
 */
package com.cybetro.b21.models.reddit

import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.ext.normalizedPath
import com.cybetro.b21.models.ISerialize
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.internal.Keep
import java.io.Serializable
import java.util.Date

@Keep
@RealmClass
open class Subreddit(
    @PrimaryKey var id: String = "",
        @Index var url: String = "",
        var title: String = "",
        var createdAt: Date = Date(),
        var displayName: String = "",
        var name: String = "",
        var publicDescriptionHtml: String = "",
        var publicDescription: String = "",
        var description: String = "",
        var subscribers: Int = 0,
        var accountsActive: Int = 0,
        var canEdit: Boolean = false,
        var icon: String? = null,
        var visibility: String? = null,
        var isNsfw: Boolean = false,
        var owner: String = "",
        var type: String = Type.REGULAR.name,
        @Index var isFavorite: Boolean = false,
        var isSubscribed: Boolean = false,
        var subreddits: RealmList<String>? = null,
        var isModerator: Boolean = false,
        var _submissionType: String? = null
): RealmModel, Serializable, ISerialize {
    /**
     * Matches the stored api string, so "self" gives SELF; null or unmatched values give ANY.
     */
    val submissionType: SubmissionType
        get() = SubmissionType.values().firstOrNull {
            it.api == _submissionType
        } ?: SubmissionType.ANY

    var hideVisited: Boolean = false

    /**
     * Based only on the url, not on the stored type field.
     */
    fun isCustom() = url.normalizedPath().startsWith("user/")
    
    /**
     * Stores the constant's name and returns this object so calls can be chained.
     */
    fun type(value: Type) = apply {
        this.type = value.name
    }

    /**
     * Matches by constant name; null or unknown values fall back to PUBLIC.
     */
    fun visibility() = ISubredditUseCase.MultiVisibility.values().firstOrNull {
        it.name == visibility
    }?: ISubredditUseCase.MultiVisibility.PUBLIC

    /**
     * Has no fallback: a stored string naming no Type constant makes valueOf throw
     * IllegalArgumentException.
     */
    fun type() = Type.valueOf(type)

    /**
     * Records with equal id and url are equal even if titles differ; hashCode uses the same two
     * fields to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Subreddit

        if (id != other.id) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "Subreddit(id='$id', url='$url', title='$title', displayName=${displayName}, visibility=${visibility}, owner='$owner', type='$type', subreddits=${subreddits?.size}, isCustom=${isCustom()})"
    }

    enum class Type {
        CUSTOM,
        REGULAR,
        PREDEFINED
    }

    enum class SubmissionType(val api: String) {
        LINK("link"),
        SELF("self"),
        ANY("any")
    }
}
