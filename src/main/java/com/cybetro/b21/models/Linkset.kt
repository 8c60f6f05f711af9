/*
 * Describes one feed request (subreddit path, sort, time range and search query) along with its
 * paging cursors, and derives a title, an author filter and the API time parameter from it.
 * Identity rests on key, which is built once at construction from the four request fields.
 * Changing query afterwards, or changing either cursor, leaves equals and hashCode unchanged.
 */
package com.cybetro.b21.models

import com.cybetro.b21.App
import com.cybetro.b21.ext.normalizeName
import com.cybetro.b21.ext.normalizedPath
import com.cybetro.b21.ext.toSubredditUrl
import com.cybetro.b21.ext.subredditUrlPrefix
import com.cybetro.reddit.enhanced.R
import java.io.Serializable

class Linkset(
    val subreddit: String?, val sort: Sort, val sortTime: SortTime?, var query: String? = null, var obeyOver18: Boolean = false
) : Serializable {
    var after: String? = null
    var before: String? = null

    val key: String = buildKey(subreddit, sort, sortTime, query)

    /**
     * A path starting with "/user/" is kept as it is, and any other name gets a leading slash, so
     * "pics" becomes "/pics".
     */
    val subredditPrefix: String
        get() = when {
            subreddit.isNullOrEmpty() -> ""
            subreddit.startsWith("/user/") -> subreddit
            else -> "/$subreddit"
        }

    val hasMore: Boolean
        get() = after != null || before != null
    val hasQuery: Boolean
        get() = !query.isNullOrBlank()
    /**
     * Only TOP sends a time range; every other sort yields null even when sortTime is set.
     */
    val timeApi: String?
        get() = when(sort) { Sort.TOP-> sortTime?.api; else -> null }

    val isUserFeed: Boolean
        get() = subreddit?.normalizedPath()?.startsWith("user/") == true

    /**
     * With a query, the title is the formatted search heading. For a non-blank subreddit it adds a
     * custom-feed label when the path contains "/m/", or a subreddit label otherwise. Without a
     * query, a null or blank subreddit falls back to the home string.
     */
    val title: String
        get() {
            val app = App.instance

            return if (hasQuery) {
                buildString {
                    append(String.format(app.getString(R.string.search_results_title), query))
                    subreddit?.takeIf { it.isNotBlank() }?.let {
                        append(" ")
                        val subredditName = when {
                            it.contains("/m/") -> String.format(
                                app.getString(R.string.search_type_custom_subreddit),
                                it.normalizeName()
                            )
                            else -> String.format(
                                app.getString(R.string.search_type_subreddit),
                                it.toSubredditUrl()
                            )
                        }
                        append(subredditName)
                    }
                }
            } else {
                subreddit?.takeIf { it.isNotBlank() }?.subredditUrlPrefix() ?: app.getString(R.string.home)
            }
        }

    /**
     * Query words are split on spaces; "cats author:bob" gives "bob", a bare
     * "author:" gives an empty string, and no author word gives null.
     */
    val user: String?
        get() = query
            ?.split(" ")
            ?.map { it.trim() }
            ?.find { it.contains("author:") }
            ?.split(":")
            ?.getOrNull(1)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality needs the same runtime class and the same key, and hashCode uses that key as
        // well, so the two stay consistent.
        if (other?.javaClass != javaClass) return false

        other as Linkset

        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun toString(): String {
        return "Linkset(user='$user', subreddit='$subreddit', sort=$sort, sortTime=$sortTime, after=$after, query=$query, obeyOver18=$obeyOver18, before=$before)"
    }

    companion object {
        fun buildKey(link: String?, sort: Sort, timeSort: SortTime?, query: String?) =
            "path=${link}:sort=${sort.name}:time=${timeSort?.name}:query=${query}}"
    }

}
