// Stand-in for the forum web API: the in-memory data the stand-in server serves, loaded from a JSON seed.
package stubs.forum

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

data class Trophy(val name: String, val description: String?, val icon: String, val url: String?, val grantedAt: Long?)

data class User(
    val name: String, val id: String, var linkKarma: Int, var commentKarma: Int, val created: Long,
    val icon: String, val gold: Boolean, val mod: Boolean, val description: String, val banner: String,
    val trophies: List<Trophy>
)

data class Flair(val id: String, val text: String, val modOnly: Boolean, val css: String?)

data class Sub(
    val name: String, val id: String, val title: String, val description: String, val publicDescription: String,
    var subscribers: Int, val nsfw: Boolean, val submissionType: String, val created: Long, val icon: String,
    val banner: String, val keyColor: String, val flairs: List<Flair>, val moderators: List<String>
) { val fullname get() = "t5_$id" }

data class Video(val dash: String?, val hls: String?, val fallback: String?, val duration: Int, val width: Int, val height: Int)

interface Thing { val fullname: String; var score: Int; val created: Long; val author: String }

/** media: image, gallery, video, gif, youtube, web or text. */
data class Post(
    val id: String, val sub: String, override val author: String, val title: String, val selftext: String,
    val url: String?, override var score: Int, override val created: Long, val nsfw: Boolean, val spoiler: Boolean,
    val media: String, val width: Int, val height: Int, val gallery: List<String>, val video: Video?,
    val thumb: String?, val domain: String?, val stickied: Boolean, val locked: Boolean,
    val flairText: String?, val flairCss: String?, val flairId: String?, val gildings: Map<String, Int>
) : Thing { override val fullname get() = "t3_$id" }

/** parent is the fullname of the post (t3_) or comment (t1_) answered; behindMore keeps it behind a "more" stub. */
data class Comment(
    val id: String, val postId: String, val parent: String, override val author: String, val body: String,
    override var score: Int, override val created: Long, val behindMore: Boolean, val stickied: Boolean,
    val distinguished: String?, val flair: String?, val gildings: Map<String, Int>
) : Thing { override val fullname get() = "t1_$id" }

data class Multi(
    val owner: String, val name: String, var displayName: String, var description: String, var visibility: String,
    var subreddits: List<String>, var icon: String?, var keyColor: String?, var favorite: Boolean, val created: Long
) { val path get() = "/user/$owner/m/$name" }

/** kind t4 (private message) or t1 (comment reply, post reply, mention); dest is the receiver. */
data class Message(
    val id: String, val kind: String, val author: String, val dest: String, val subject: String, val body: String,
    val type: String, var isNew: Boolean, val created: Long, val context: String, val linkTitle: String?,
    val parentId: String?, val subreddit: String?
) { val fullname get() = "${kind}_$id" }

data class PostCollection(
    val id: String, val title: String, val description: String, val subredditId: String, val author: String,
    val layout: String, val created: Long
)

data class Upload(val id: String, val fileName: String, val contentType: String, val bytes: ByteArray, val link: String, val title: String?)

data class GfyItem(val id: String, val mp4: String, val gif: String, val poster: String)

/** What one account did: votes by fullname (1 / -1), saved and hidden fullnames, subscribed and favourite subreddits. */
class Account {
    val votes = LinkedHashMap<String, Int>()
    val saved = LinkedHashSet<String>()
    val hidden = LinkedHashSet<String>()
    val subs = LinkedHashSet<String>()
    val favs = LinkedHashSet<String>()
}

/** All data, keyed by lower-case names; every access happens under the server's lock. */
class Store(seedJson: String) {
    val users = LinkedHashMap<String, User>()
    val subs = LinkedHashMap<String, Sub>()
    val posts = LinkedHashMap<String, Post>()
    val comments = LinkedHashMap<String, Comment>()
    val multis = mutableListOf<Multi>()
    val messages = mutableListOf<Message>()
    val gfycats = LinkedHashMap<String, GfyItem>()
    val collections = mutableListOf<PostCollection>()
    val uploads = LinkedHashMap<String, Upload>()
    val accounts = HashMap<String, Account>()
    val createdPosts = mutableListOf<String>()
    val createdComments = mutableListOf<String>()
    private var counter = 36L * 36 * 36 * 36 * 36

    /**
     * The store keeps everything in memory and rebuilds it from the seed JSON on each
     * construction, so every vote, post or message written through the server is gone once this
     * Store is dropped, unlike the real service, which keeps its data.
     */
    init {
        val root = JsonParser.parseString(seedJson).asJsonObject
        val now = now()
        root.objs("users").forEach { u ->
            val name = u.s("name")
            users[name.lowercase()] = User(
                name, u.s("id", "u" + name.lowercase().hashCode().toUInt().toString(36)), u.i("link_karma", 1),
                u.i("comment_karma", 0), u.time(now), u.s("icon"), u.b("gold"), u.b("mod"), u.s("description"),
                u.s("banner"),
                u.objs("trophies").map { Trophy(it.s("name"), it.sn("description"), it.s("icon"), it.sn("url"), it.ln("granted_at")) }
            )
            val a = acct(name)
            a.subs += u.strs("subscriptions").map { it.lowercase() }
            a.favs += u.strs("favorites").map { it.lowercase() }
            a.saved += u.strs("saved")
            a.hidden += u.strs("hidden")
            u.getAsJsonObject("votes")?.entrySet()?.forEach { (k, v) -> a.votes[k] = v.asInt }
        }
        root.objs("subreddits").forEach { s ->
            val name = s.s("name")
            subs[name.lowercase()] = Sub(
                name, s.s("id", name.lowercase()), s.s("title", name), s.s("description"), s.s("public_description"),
                s.i("subscribers", 0), s.b("nsfw"), s.s("submission_type", "any"), s.time(now), s.s("icon"),
                s.s("banner"), s.s("key_color", "#0079d3"),
                s.objs("flairs").map { Flair(it.s("id"), it.s("text"), it.b("mod_only"), it.sn("css_class")) },
                s.strs("moderators")
            )
        }
        root.objs("posts").forEach { p ->
            val v = p.getAsJsonObject("video")?.let {
                Video(it.sn("dash"), it.sn("hls"), it.sn("fallback"), it.i("duration", 1), it.i("width", 8), it.i("height", 8))
            }
            val post = Post(
                p.s("id"), p.s("subreddit"), p.s("author"), p.s("title"), p.s("selftext"), p.sn("url"), p.i("score", 1),
                p.time(now), p.b("nsfw"), p.b("spoiler"), p.s("media", "text"), p.i("width", 8), p.i("height", 8),
                p.strs("gallery"), v, p.sn("thumbnail"), p.sn("domain"), p.b("stickied"), p.b("locked"),
                p.sn("flair_text"), p.sn("flair_css_class"), p.sn("flair_id"), p.gild()
            )
            posts[post.id] = post
        }
        root.objs("comments").forEach { c ->
            val post = c.s("post")
            val comment = Comment(
                c.s("id"), post, c.sn("parent")?.let { "t1_$it" } ?: "t3_$post", c.s("author"), c.s("body"),
                c.i("score", 1), c.time(now), c.b("behind_more"), c.b("stickied"), c.sn("distinguished"),
                c.sn("flair"), c.gild()
            )
            comments[comment.id] = comment
        }
        root.objs("multis").forEach { m ->
            multis += Multi(
                m.s("owner"), m.s("name"), m.s("display_name", m.s("name")), m.s("description"),
                m.s("visibility", "private"), m.strs("subreddits"), m.sn("icon"), m.sn("key_color"), m.b("favorite"),
                m.time(now)
            )
        }
        root.objs("messages").forEach { m ->
            messages += Message(
                m.s("id"), m.s("kind", "t4"), m.s("author"), m.s("to"), m.s("subject"), m.s("body"),
                m.s("type", "unknown"), m.b("new"), m.time(now), m.s("context"), m.sn("link_title"), m.sn("parent_id"),
                m.sn("subreddit")
            )
        }
        root.objs("gfycats").forEach { g ->
            gfycats[g.s("id").lowercase()] = GfyItem(g.s("id"), g.s("mp4"), g.s("gif"), g.s("poster"))
        }
    }

    fun now() = System.currentTimeMillis() / 1000
    fun acct(user: String) = accounts.getOrPut(user.lowercase()) { Account() }
    fun user(name: String?) = name?.let { users[it.lowercase()] }
    fun sub(name: String?) = name?.let { subs[subName(it).lowercase()] }
    fun post(id: String?) = id?.let { posts[it.removePrefix("t3_")] }
    fun thing(fullname: String?): Thing? = when {
        fullname == null -> null
        fullname.startsWith("t3_") -> posts[fullname.substring(3)]
        fullname.startsWith("t1_") -> comments[fullname.substring(3)]
        else -> null
    }
    fun kids(parent: String) = comments.values.filter { it.parent == parent }
    fun numComments(p: Post) = comments.values.count { it.postId == p.id }
    fun depth(c: Comment): Int = comments[c.parent.removePrefix("t1_")]?.takeIf { c.parent.startsWith("t1_") }?.let { depth(it) + 1 } ?: 0
    fun multi(owner: String?, name: String?) =
        multis.firstOrNull { it.owner.equals(owner, true) && it.name.equals(name, true) }

    fun newId(): String {
        while (true) {
            val id = (counter++).toString(36)
            if (id !in posts && id !in comments && messages.none { it.id == id }) return id
        }
    }

    fun ensureUser(name: String): User = user(name) ?: User(
        name, newId(), 1, 0, now(), "", false, false, "", "", emptyList()
    ).also { users[name.lowercase()] = it }

    companion object {
        /** "r/pics", "/r/pics/", "pics" all give "pics". */
        fun subName(s: String) = s.trim().trim('/').removePrefix("r/").trim('/')
    }
}

private fun JsonObject.el(k: String): JsonElement? = get(k)?.takeIf { !it.isJsonNull }
internal fun JsonObject.sn(k: String): String? = el(k)?.asString
internal fun JsonObject.s(k: String, d: String = ""): String = sn(k) ?: d
internal fun JsonObject.i(k: String, d: Int): Int = el(k)?.asInt ?: d
private fun JsonObject.ln(k: String): Long? = el(k)?.asLong
private fun JsonObject.b(k: String): Boolean = el(k)?.asBoolean ?: false
private fun JsonObject.objs(k: String): List<JsonObject> = getAsJsonArray(k)?.map { it.asJsonObject } ?: emptyList()
internal fun JsonObject.strs(k: String): List<String> = getAsJsonArray(k)?.map { e ->
    if (e.isJsonObject) e.asJsonObject.s("name") else e.asString
} ?: emptyList()
private fun JsonObject.gild(): Map<String, Int> = getAsJsonObject("gildings")?.entrySet()?.associate { it.key to it.value.asInt } ?: emptyMap()

/** "created" (epoch seconds) wins; otherwise "age_hours" before load time; otherwise one hour ago. */
private fun JsonObject.time(now: Long): Long = ln("created") ?: (now - ((el("age_hours")?.asDouble ?: 1.0) * 3600).toLong())
