/*
 * Uses the app's component under Robolectric to check what is kept on the device. It covers posts
 * marked visited through the posts use case and blacklist entries written to Realm. Those entries
 * are applied by the blacklist filter together with the NSFW setting. It also covers recent
 * searches from the search use case.
 */
package com.cybetro.b21.clean.repository

import com.cybetro.b21.App
import com.cybetro.b21.IllegalSearchException
import com.cybetro.b21.models.BlackList
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.settings.Settings
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the app keeps on the device: visited posts, the blacklist, recent searches. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val app get() = App.instance.component

    /**
     * Defaults give a non-NSFW post in r/pics with no URL.
     */
    private fun post(id: String, sub: String = "r/pics", url: String? = null, over18: Boolean = false) =
        Post(id, "t3_$id", subreddit = sub, url = url, over18 = over18)

    @Test
    fun openedPostsAreMarkedVisited() {
        val (seen, fresh, listed) = listOf(post("a"), post("b"), post("c"))
        app.postsUseCase.setVisited(seen, true)
        app.postsUseCase.setVisited(listed, true)

        // listed was stored as visited too, yet passing it in the second argument leaves it
        // unmarked, and fresh was never stored.
        LinksetUtils.markVisited(listOf(seen, fresh, listed), listOf(listed))
        assertEquals(listOf(true, false, false), listOf(seen.isVisited, fresh.isVisited, listed.isVisited))
    }

    @Test
    fun blacklistedSubredditsAndDomainsAndNsfwAreFilteredOut() {
        Realm.getDefaultInstance().executeTransaction { realm ->
            realm.insertOrUpdate(BlackList(data = "r/videos"))
            realm.insertOrUpdate(BlackList(data = "imgur").type(BlackList.Type.DOMAIN))
        }
        // Post b matches the subreddit entry, c's URL host is imgur.com and matches the domain
        // entry, and d is NSFW.
        val posts = listOf(post("a"), post("b", "r/videos"), post("c", url = "https://imgur.com/x.png"), post("d", over18 = true))
        assertEquals(listOf("a"), LinksetUtils.filterBlacklisted(posts).map { it.id })

        Settings.isShowNsfwPosts = true
        // Once NSFW posts are shown, only the two blacklist entries remove posts.
        assertEquals(listOf("a", "d"), LinksetUtils.filterBlacklisted(posts).map { it.id })
    }

    @Test
    fun recentSearchesNewestFirstEachStoredOnce() {
        val search = app.searchUseCase
        search.search("cats", null, null, "r/pics")
        // Pauses between searches so that each one is recorded at a distinct time.
        Thread.sleep(5)
        search.search("dogs", "bob", null, null)
        Thread.sleep(5)
        search.search("cats", null, null, "r/pics")

        // Repeating cats moves it to the front instead of storing a second entry.
        assertEquals(listOf("cats", "dogs"), search.recent().map { it.query })
        // An empty query throws IllegalSearchException even when a domain is given.
        assertThrows(IllegalSearchException::class.java) { search.search("", null, "imgur.com", null) }
    }
}
