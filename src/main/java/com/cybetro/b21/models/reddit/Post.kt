/*
 * Models a single submission as parsed for display. Its identity rests on name alone, and several
 * flags are var so that UI state can be updated in place. Computed properties derive the bare
 * subreddit name and the absolute permalink from the stored strings.
 */
package com.cybetro.b21.models.reddit

import java.io.Serializable
import java.util.Date

class Post constructor(
    var id: String = "",
    var name: String = "",
    var title: String = "",
    val ups: Int = 0,
    var likes: Boolean? = null,
    val flairType: String? = null,
    var author: String = "",
    val selftext: String? = null,
    val linkFlairCss: String? = null,
    val authorFlairCss: String? = null,
    domain: String? = null,
    mediaUrl: String? = null,
    val hidden: Boolean = false,
    var pinned: Boolean = false,
    val flairId: String? = null,
    val distinguished: String? = null,
    var score: Int = 0,
    val downs: Int = 0,
    var over18: Boolean = false,
    val permalink: String = "",
    var locked: Boolean = false,
    var commentCount: Int = 0,
    var linkFlairText: String? = null,
    var authorFlairText: String? = null,
    var subreddit: String = "",
    val subredditId: String = "",
    val thumbnail: String = "",
    var url: String? = null,
    var spoiler: Boolean = false,
    val stickied: Boolean = false,
    val hideScore: Boolean = false,
    var saved: Boolean = false,
    val clicked: Boolean = false,
    var createdAt: Date = Date(),
    val gilding: RedditGilding? = null,
    var video: RedditVideo? = null,
    var previews: List<PostPreview>? = null,
    val extraPreviews: List<PostPreview>? = null,
) : Serializable {
    /**
     * A null domain argument is stored as "self", so domain itself is never null.
     */
    val domain = domain ?: "self"

    /**
     * The subreddit's bare name ("pics"), where subreddit holds it with its prefix ("r/pics").
     */
    var displayName: String
        get() = subreddit.removePrefix("r/")
        set(value) {
            // The setter always adds the prefix, so the value must be the bare name; passing
            // "r/pics" would store "r/r/pics". The getter strips only a leading "r/", so a
            // subreddit stored without it is returned unchanged.
            subreddit = "r/$value"
        }

    /**
     * Set on posts that were opened before, so the list can fade or hide them.
     */
    var isVisited = false

    /**
     * Adds no separator, so permalink must start with "/" to form a valid address.
     */
    val fullPermalink: String
        get() = "https://reddit.com$permalink"

    fun isPinned() = pinned
    fun isOver18() = over18
    fun isLocked() = locked
    fun isSpoiler() = spoiler
    /**
     * A null likes value (no vote) makes both isUpvoted and isDownvoted false.
     */
    fun isUpvoted() = likes == true
    fun isDownvoted() = likes == false

    /**
     * Equal when name matches, so two copies of one post compare equal even if their votes or
     * saved state differ. hashCode follows the same field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Post

        return name == other.name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return "Post(id='$id', title='$title', url=$url)"
    }
}
