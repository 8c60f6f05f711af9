/*
 * Checks that the repository's converters turn the forum API's JSON into post, comment, subreddit,
 * custom feed, user and trophy models, using the app's shared Gson instance. Inputs are built as
 * JSON strings. The post object is reused as the link of a comments page, and c and more build
 * nested comment and more entries. Times given in seconds must come out in milliseconds, and &amp;
 * in URLs must come out as &.
 */
package com.cybetro.b21.clean.repository

import com.cybetro.b21.models.ISerialize
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.models.reddit.Trophy
import com.cybetro.b21.network.responses.ListingResponse
import com.cybetro.b21.network.responses.SubredditResponse
import com.cybetro.b21.network.responses.TrophiesResponse
import com.cybetro.b21.network.responses.UserResponse
import com.cybetro.b21.network.responses.YResponse
import com.cybetro.b21.thread
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** Responses of the forum API turned into the app's models. */
@RunWith(RobolectricTestRunner::class)
class MappingTest {
    private val gson = ISerialize.gson
    /**
     * Seconds since the epoch, so every converted date is expected at secs * 1000.
     */
    private val secs = 1600000000L

    /**
     * One object carries a preview with one smaller resolution, a video and one media_metadata
     * gallery image, so it exercises every preview source at once.
     */
    private val post = """{"id":"abc","name":"t3_abc","title":"Sunset","score":42,"author":"bob","subreddit_name_prefixed":"r/pics",
        "subreddit_id":"t5_2pics","permalink":"/r/pics/comments/abc/sunset/","url":"https://i.redd.it/abc.jpg","over_18":true,
        "created_utc":$secs.0,"preview":{"images":[{"source":{"url":"https://i.redd.it/abc.jpg?a=1&amp;b=2","width":640,"height":480},
        "resolutions":[{"url":"https://i.redd.it/s.jpg","width":64,"height":48}]}]},
        "media":{"reddit_video":{"fallback_url":"https://v.redd.it/abc/480.mp4","width":640,"height":480,"duration":3}},
        "media_metadata":{"g1":{"e":"Image","m":"image/png","s":{"x":800,"y":600,"u":"https://i.redd.it/g1.png"},
        "p":[{"x":108,"y":81,"u":"https://i.redd.it/g1s.png"}]}}}"""

    private fun listing(vararg children: String) = """{"kind":"Listing","data":{"children":[${children.joinToString(",")}]}}"""

    /**
     * replies is an empty string when there are none and a nested listing otherwise. body and
     * permalink are derived from the id, so assertions can match on it.
     */
    private fun c(id: String, parent: String, depth: Int, vararg replies: String) = """{"kind":"t1","data":{"id":"$id",
        "name":"t1_$id","parent_id":"$parent","body":"$id","permalink":"/c/$id","subreddit":"pics","created_utc":$secs,
        "depth":$depth,"replies":${if (replies.isEmpty()) "\"\"" else listing(*replies)}}}"""

    /**
     * The children field lists the ids still to load, and depth places the entry in the thread.
     */
    private fun more(id: String, parent: String, depth: Int, vararg ids: String) = """{"kind":"more","data":{"id":"$id",
        "name":"t1_$id","parent_id":"$parent","depth":$depth,"children":[${ids.joinToString(",") { "\"$it\"" }}]}}"""

    @Test
    fun post() {
        val p = PostUtils.convert(gson, JsonParser.parseString(post))
        assertEquals(listOf("abc", "t3_abc", "Sunset", 42, "r/pics", "https://i.redd.it/abc.jpg", true, secs * 1000),
            listOf(p.id, p.name, p.title, p.score, p.subreddit, p.url, p.over18, p.createdAt.time))
        // previews lists the small resolution first, then the gallery's small image, then the full
        // source with &amp; decoded to &.
        assertEquals(listOf("https://i.redd.it/s.jpg", "https://i.redd.it/g1s.png", "https://i.redd.it/abc.jpg?a=1&b=2"),
            p.previews!!.map { it.url })
        // extraPreviews holds the gallery's full-size image.
        assertEquals(listOf("https://i.redd.it/g1.png"), p.extraPreviews!!.map { it.url })
        assertEquals("https://v.redd.it/abc/480.mp4" to 640, p.video!!.fallbackUrl to p.video!!.width)
    }

    @Test
    fun commentsPageFlattensRepliesInThreadOrder() {
        // The tree is c1 with reply c2, which has reply c3, plus a more entry for c4 under c1.
        // Then come c5 and a top-level more entry for c6 and c7.
        val comments = listing(c("c1", "t3_abc", 0, c("c2", "t1_c1", 1, c("c3", "t1_c2", 2)), more("c4", "t1_c1", 1, "c4")),
            c("c5", "t3_abc", 0), more("c6", "t3_abc", 0, "c6", "c7"))
        // The page is a JSON array of two listings: the post first, then the comments.
        val page = "[" + listing("{\"kind\":\"t3\",\"data\":$post}") + ",$comments]"
        val body: List<YResponse<ListingResponse<Any>>> =
            gson.fromJson(page, object : TypeToken<MutableList<YResponse<ListingResponse<Any>>>>() {}.type)
        val dto = CommentUtils.convert(gson, Response.success(body))

        assertEquals("Sunset", dto.post.title)
        // thread() gives name@depth for each entry in depth-first order, so each comment is
        // followed by its replies before its next sibling. The nested more entry for c4 stays at
        // depth 1. The top-level more entry appears as t1_c6@0, and its ids also become dto.more.
        assertEquals(listOf("t1_c1@0", "t1_c2@1", "t1_c3@2", "t1_c4@1", "t1_c5@0", "t1_c6@0"),
            dto.list.thread())
        assertEquals(listOf("c6", "c7"), dto.more!!.children)
        val c1 = dto.list.first() as Comment
        // The subreddit gains the r/ prefix, so "pics" becomes "r/pics".
        assertEquals(listOf("c1", "r/pics", secs * 1000), listOf(c1.body, c1.subreddit, c1.createdAt.time))
    }

    @Test
    fun subredditAndCustomFeed() {
        val s = SubredditUtils.toSubreddit(gson.fromJson("""{"id":"2pics","name":"t5_2pics","display_name":"pics","url":"/r/pics/",
            "title":"Pictures","subscribers":30500,"created_utc":$secs.0,"over_18":true,"user_is_subscriber":true,
            "user_has_favorited":true,"community_icon":"https://i/i.png?a=1&amp;b=2","submission_type":"link"}""",
            SubredditResponse::class.java))
        // url loses its outer slashes, /r/pics/ becomes r/pics, and submission_type "link" maps to
        // LINK.
        assertEquals(listOf("2pics", "r/pics", "pics", "Pictures", 30500, secs * 1000, "https://i/i.png?a=1&b=2", Subreddit.SubmissionType.LINK),
            listOf(s.id, s.url, s.displayName, s.title, s.subscribers, s.createdAt.time, s.icon, s.submissionType))
        assertTrue(s.isNsfw && s.isSubscribed && s.isFavorite && !s.isCustom())

        val feed = SubredditUtils.toCustomSubreddit(gson.fromJson("""{"path":"/user/alice/m/mix/","title":"Mix","description_md":"Daily.",
            "visibility":"public","is_favorited":true,"subreddits":[{"name":"pics"},{"name":"kotlin"}]}""", SubredditResponse::class.java))
        // id and url are both the path without its outer slashes. visibility is upper-cased, and
        // the subreddits are reduced to their names.
        assertEquals(listOf("user/alice/m/mix", "user/alice/m/mix", "Mix", "Daily.", "PUBLIC", listOf("pics", "kotlin"), Subreddit.Type.CUSTOM),
            listOf(feed.id, feed.url, feed.displayName, feed.description, feed.visibility, feed.subreddits, feed.type()))
        assertTrue(feed.isFavorite && feed.isCustom())
    }

    @Test
    fun userAndTrophies() {
        val u = UsersUtils.toUser(gson.fromJson("""{"id":"b0b","name":"bob","icon_img":"https://i/bob.png","link_karma":980,
            "comment_karma":3120,"total_karma":4100,"created_utc":$secs.0,
            "subreddit":{"public_description":"<b>Hi</b> there","banner_img":"https://i/banner.png"}}""", UserResponse::class.java))
        // HTML tags are stripped from the description, so "<b>Hi</b> there" becomes "Hi there".
        assertEquals(listOf("b0b", "bob", 980, 3120, 4100, secs * 1000, "Hi there", "https://i/bob.png", "https://i/banner.png"),
            listOf(u.id, u.name, u.linkKarma, u.commentKarma, u.totalKarma, u.createdAt.time, u.description, u.avatar, u.banner))

        val trophies = gson.fromJson("""{"trophies":[{"kind":"t6","data":{"name":"Verified Email","icon_70":"https://i/70.png",
            "icon_40":"https://i/40.png","granted_at":$secs,"url":null,"description":"ok"}}]}""", TrophiesResponse::class.java).trophies
        // Trophy is compared by equality, with granted_at left in seconds and a null url kept
        // null.
        assertEquals(listOf(Trophy("https://i/70.png", secs, null, "https://i/40.png", "Verified Email", "ok")), UsersUtils.toTrophies(trophies))
    }
}
