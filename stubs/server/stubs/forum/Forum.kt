// Stand-in for the forum web API: the forum endpoints (listings, search, comments, actions, subreddits, custom feeds, messages, users, submit).
package stubs.forum

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import java.util.UUID
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

internal class Forum(private val store: Store, private val render: Render) {
    private val sorts = setOf("hot", "new", "top", "rising", "controversial", "best")

    fun route(q: Req): MockResponse {
        val s = q.segs
        return when (s.firstOrNull()) {
            "api" -> api(q, s.drop(1))
            "message" -> if (s.size == 2 && q.method == "GET") messages(q, s[1]) else notFound()
            "subreddits" -> if (q.method == "GET") subreddits(q, s.drop(1).joinToString("/")) else notFound()
            "user", "u" -> if (s.size >= 2) user(q, s[1], s.drop(2)) else notFound()
            else -> paths(q, s)
        }
    }

    // ---- post listings, search, comment pages

    private fun paths(q: Req, s: List<String>): MockResponse {
        val ci = s.indexOf("comments")
        if (ci >= 0 && ci + 1 < s.size) return if (q.method == "GET") comments(q, s[ci + 1], s.getOrNull(ci + 3)) else notFound()
        if (q.method != "GET") return notFound()
        if (s.isEmpty() || s.size == 1 && s[0] in sorts) return posts(q, frontPage(q.user), s.firstOrNull() ?: q.param("sort") ?: "hot")
        if (s == listOf("search")) return search(q, null)
        if (s[0] != "r" || s.size < 2) return notFound()
        val rest = s.drop(2)
        if (rest == listOf("about")) return store.sub(s[1])?.let { json(thing("t5", render.sub(it, q.user))) } ?: notFound()
        if (rest == listOf("api", "link_flair_v2") || rest == listOf("api", "link_flair"))
            return store.sub(s[1])?.let { sub -> json(sub.flairs.map { render.flair(it) }) } ?: notFound()
        val scope = subPosts(s[1]) ?: return notFound()
        return when {
            rest == listOf("search") -> search(q, scope)
            rest.isEmpty() -> posts(q, scope, q.param("sort") ?: "hot")
            rest.size == 1 && rest[0] in sorts -> posts(q, scope, rest[0])
            else -> notFound()
        }
    }

    /** "a+b" → posts of those subreddits; all/popular → every post; null when none of the names is known. */
    private fun subPosts(names: String): List<Post>? {
        val list = names.split('+').map { it.lowercase() }
        if (list.any { it == "all" || it == "popular" }) return store.posts.values.toList()
        val known = list.mapNotNull { store.sub(it)?.name?.lowercase() }.toSet()
        if (known.isEmpty()) return null
        return store.posts.values.filter { it.sub.lowercase() in known }
    }

    private fun frontPage(me: User?): List<Post> {
        val subs = me?.let { store.acct(it.name).subs }
        return store.posts.values.filter { subs.isNullOrEmpty() || it.sub.lowercase() in subs }
    }

    private fun ageHours(t: Thing) = max(0.0, (store.now() - t.created) / 3600.0)
    private fun commentCount(t: Thing) = if (t is Post) store.numComments(t) else store.kids(t.fullname).size

    /**
     * These ranks are the stub's own. Hot divides the score by the age plus two hours, raised to
     * the power 1.5, and controversial takes comments per point of absolute score. The live
     * service ranks hot by the log of the score plus the posting time, and controversy by how
     * evenly up and down votes balance.
     */
    private fun <T : Thing> sorted(list: List<T>, sort: String): List<T> = when (sort) {
        "new" -> list.sortedByDescending { it.created }
        "top" -> list.sortedWith(compareByDescending<T> { it.score }.thenByDescending { it.created })
        "rising" -> list.sortedWith(compareByDescending<T> { (commentCount(it) + 1) / (ageHours(it) + 2) }.thenByDescending { it.created })
        "controversial" -> list.sortedWith(compareByDescending<T> { (commentCount(it) + 1.0) / (abs(it.score) + 1) }.thenByDescending { it.created })
        "best" -> list.sortedWith(compareByDescending<T> { (it.score + 10.0 * commentCount(it)) / sqrt(ageHours(it) + 10) }.thenByDescending { it.created })
        else -> list.sortedWith(compareByDescending<T> { it.score / (ageHours(it) + 2).pow(1.5) }.thenByDescending { it.created })
    }

    private fun <T : Thing> window(list: List<T>, t: String?): List<T> {
        val secs = when (t) {
            "hour" -> 3600L; "day" -> 86400L; "week" -> 604800L; "month" -> 2592000L; "year" -> 31536000L
            else -> return list
        }
        return list.filter { it.created >= store.now() - secs }
    }

    /** after / before are fullnames of the last / first item seen; limit 1..100, 25 by default. */
    private fun <T> page(q: Req, items: List<T>, name: (T) -> String, render: (T) -> Any?): J {
        val limit = (q.int("limit") ?: 25).coerceIn(1, 100)
        val after = q.param("after")?.takeIf { it.isNotEmpty() }
        val before = q.param("before")?.takeIf { it.isNotEmpty() }
        val from: Int
        val to: Int
        if (before != null && after == null) {
            to = max(0, items.indexOfFirst { name(it) == before })
            from = max(0, to - limit)
        } else {
            from = if (after == null) 0 else items.indexOfFirst { name(it) == after }.let { if (it < 0) items.size else it + 1 }
            to = min(items.size, from + limit)
        }
        val pg = items.subList(from, to)
        return listing(
            pg.map(render),
            if (to < items.size && pg.isNotEmpty()) name(pg.last()) else null,
            if (from > 0 && pg.isNotEmpty()) name(pg.first()) else null
        )
    }

    private fun visible(q: Req, list: List<Post>): List<Post> {
        val hidden = q.user?.let { store.acct(it.name).hidden } ?: emptySet<String>()
        return list.filter { it.fullname !in hidden && !(q.param("obey_over18") == "true" && it.nsfw) }
    }

    private fun posts(q: Req, items: List<Post>, sort: String): MockResponse {
        val list = window(visible(q, items), if (sort == "top" || sort == "controversial") q.param("t") else null)
        return json(page(q, sorted(list, sort), { it.fullname }) { thing("t3", render.post(it, q.user)) })
    }

    private fun search(q: Req, scope: List<Post>?): MockResponse {
        val words = (q.param("q") ?: "").replace("%20", " ").replace("%3A", ":", true).split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return json(listing(emptyList()))
        var list = visible(q, if (scope != null && q.flag("restrict_sr")) scope else store.posts.values.toList())
        val nsfw = q.param("nsfw")?.lowercase() ?: ""
        if (nsfw.endsWith("false") || nsfw.endsWith("no") || q.param("include_over_18") == "off") list = list.filter { !it.nsfw }
        val text = mutableListOf<String>()
        for (w in words) {
            val k = w.substringBefore(':', "").lowercase()
            val v = w.substringAfter(':').trim('"')
            val yes = v.lowercase() in setOf("yes", "true", "1")
            list = when (k) {
                "author" -> list.filter { it.author.equals(v, true) }
                "site" -> list.filter { val d = render.domain(it); d.equals(v, true) || d.endsWith(".$v", true) }
                "subreddit" -> list.filter { it.sub.equals(Store.subName(v), true) }
                "self" -> list.filter { (it.media == "text") == yes }
                "url" -> list.filter { render.url(it)?.contains(v, true) == true }
                "nsfw" -> list.filter { it.nsfw == yes }
                "title" -> list.filter { it.title.contains(v, true) }
                "flair", "flair_name" -> list.filter { it.flairText?.contains(v, true) == true }
                else -> { text += w; list }
            }
        }
        list = window(list.filter { p -> text.all { p.title.contains(it, true) || p.selftext.contains(it, true) } }, q.param("t"))
        list = when (val sort = q.param("sort") ?: "relevance") {
            "relevance" -> list.sortedWith(compareByDescending<Post> { p -> text.count { p.title.contains(it, true) } }
                .thenByDescending { it.score }.thenByDescending { it.created })
            "comments" -> list.sortedByDescending { store.numComments(it) }
            else -> sorted(list, sort)
        }
        return json(page(q, list, { it.fullname }) { thing("t3", render.post(it, q.user)) })
    }

    /**
     * Any other sort, confidence included, puts the highest score first here; the live service
     * ranks confidence by a lower confidence bound on the share of upvotes.
     */
    private fun sortComments(list: List<Comment>, sort: String?): List<Comment> = when (sort) {
        "new" -> list.sortedByDescending { it.created }
        "old" -> list.sortedBy { it.created }
        "controversial" -> list.sortedWith(compareBy<Comment> { abs(it.score) }.thenByDescending { it.created })
        else -> list.sortedWith(compareByDescending<Comment> { it.score }.thenBy { it.created })
    }.sortedByDescending { it.stickied }

    /** [post listing, comment listing]; "limit" caps the comments sent, the rest (and seed "behind_more" ones) go behind "more" stubs. */
    private fun comments(q: Req, id: String, focus: String?): MockResponse {
        val p = store.post(id) ?: return notFound()
        val sort = q.param("sort")
        val budget = intArrayOf(q.int("limit")?.takeIf { it > 0 } ?: 200)
        val maxDepth = q.int("depth")?.takeIf { it > 0 } ?: Int.MAX_VALUE
        fun replies(list: List<J>): Any = if (list.isEmpty()) "" else listing(list)
        fun level(parent: String, depth: Int): List<J> {
            val out = mutableListOf<J>()
            val rest = mutableListOf<Comment>()
            for (c in sortComments(store.kids(parent), sort)) {
                if (!c.behindMore && budget[0] > 0 && depth < maxDepth) {
                    budget[0]--
                    out += thing("t1", render.comment(c, q.user, depth, replies(level(c.fullname, depth + 1))))
                } else rest += c
            }
            if (rest.isNotEmpty()) out += render.more(rest, parent, depth)
            return out
        }
        val top = focus?.let { store.comments[it] }?.takeIf { it.postId == p.id }
        val children = if (top == null) level(p.fullname, 0)
        else listOf(thing("t1", render.comment(top, q.user, 0, replies(level(top.fullname, 1)))))
        return json(listOf(listing(listOf(thing("t3", render.post(p, q.user)))), listing(children)))
    }

    private fun moreChildren(q: Req): MockResponse {
        val link = q.param("link_id")?.removePrefix("t3_")
        val ids = q.param("children")?.split(',')?.map { it.trim().removePrefix("t1_") }?.filter { it.isNotEmpty() } ?: emptyList()
        val sort = q.param("sort")
        val seen = HashSet<String>()
        val out = mutableListOf<J>()
        fun add(c: Comment) {
            if (!seen.add(c.id)) return
            out += thing("t1", render.comment(c, q.user))
            sortComments(store.kids(c.fullname), sort).forEach { add(it) }
        }
        sortComments(ids.mapNotNull { store.comments[it] }.filter { it.postId == link }, sort).forEach { add(it) }
        return apiData(mapOf("things" to out))
    }

    // ---- /api/...

    private fun api(q: Req, s: List<String>): MockResponse {
        if (s.firstOrNull() == "multi") return multi(q, s.drop(1))
        if (s == listOf("morechildren")) return moreChildren(q)
        if (q.method != "POST") return notFound()
        if (s == listOf("v1", "collections", "create_collection")) return collection(q)
        if (s.size != 1) return notFound()
        val me = q.user
        return when (s[0]) {
            "vote", "save", "unsave", "hide", "unhide", "subscribe", "favorite", "comment", "submit" ->
                if (me == null) userRequired() else action(q, s[0], me)
            else -> notFound()
        }
    }

    private fun action(q: Req, what: String, me: User): MockResponse {
        val a = store.acct(me.name)
        when (what) {
            "vote" -> {
                val t = store.thing(q.param("id")) ?: return badRequest()
                val dir = q.param("dir")?.toIntOrNull()?.takeIf { it in -1..1 } ?: return badRequest()
                t.score += dir - (a.votes[t.fullname] ?: 0)
                if (dir == 0) a.votes.remove(t.fullname) else a.votes[t.fullname] = dir
            }
            "save", "unsave" -> {
                val t = store.thing(q.param("id")) ?: return badRequest()
                a.saved.remove(t.fullname)
                if (what == "save") a.saved.add(t.fullname)
            }
            "hide", "unhide" -> for (id in (q.param("id") ?: "").split(',')) {
                val p = store.post(id) ?: return badRequest()
                if (what == "hide") a.hidden.add(p.fullname) else a.hidden.remove(p.fullname)
            }
            "subscribe" -> {
                val action = q.param("action")?.takeIf { it == "sub" || it == "unsub" } ?: return badRequest()
                val names = (q.param("sr_name") ?: "").split(',').map { Store.subName(it) }.filter { it.isNotEmpty() } +
                    (q.param("sr") ?: "").split(',').filter { it.isNotEmpty() }.map { f -> store.subs.values.firstOrNull { it.fullname == f }?.name ?: "?" }
                val subs = names.map { store.sub(it) ?: return apiError("SUBREDDIT_NOEXIST", "that community doesn't exist", "sr_name") }
                if (subs.isEmpty()) return apiError("SUBREDDIT_NOEXIST", "that community doesn't exist", "sr_name")
                for (sub in subs) {
                    val key = sub.name.lowercase()
                    if (action == "sub") { if (a.subs.add(key)) sub.subscribers++ } else if (a.subs.remove(key)) sub.subscribers--
                }
            }
            "favorite" -> {
                val sub = store.sub(q.param("sr_name") ?: "")?.takeIf { (q.param("sr_name") ?: "").isNotBlank() }
                    ?: return apiError("SUBREDDIT_NOEXIST", "that community doesn't exist", "sr_name")
                if (q.flag("make_favorite")) a.favs.add(sub.name.lowercase()) else a.favs.remove(sub.name.lowercase())
            }
            "comment" -> return comment(q, me)
            "submit" -> return submit(q, me)
        }
        return ok()
    }

    private fun comment(q: Req, me: User): MockResponse {
        val text = q.param("text") ?: ""
        if (text.isBlank()) return apiError("NO_TEXT", "we need something here", "text")
        val parent = store.thing(q.param("thing_id")) ?: return apiError("NO_THING_ID", "that thing doesn't exist", "parent")
        val post = if (parent is Post) parent else store.posts.getValue((parent as Comment).postId)
        if (post.locked) return apiError("THREAD_LOCKED", "Comments are locked.", "parent")
        val c = Comment(store.newId(), post.id, parent.fullname, me.name, text, 1, store.now(), false, false, null, null, emptyMap())
        store.comments[c.id] = c
        store.createdComments += c.id
        store.acct(me.name).votes[c.fullname] = 1
        if (!parent.author.equals(me.name, true) && store.user(parent.author) != null) {
            val toPost = parent is Post
            store.messages += Message(
                c.id, "t1", me.name, store.user(parent.author)!!.name, if (toPost) "post reply" else "comment reply", text,
                if (toPost) "post_reply" else "comment_reply", true, c.created, render.permalink(post) + c.id + "/?context=3",
                post.title, parent.fullname, store.sub(post.sub)?.name
            )
        }
        return apiData(mapOf("things" to listOf(thing("t1", render.comment(c, me)))))
    }

    private fun submit(q: Req, me: User): MockResponse {
        val title = q.param("title")?.trim() ?: ""
        if (title.isEmpty()) return apiError("NO_TEXT", "we need something here", "title")
        if (title.length > 300) return apiError("TOO_LONG", "this is too long (max: 300)", "title")
        val sr = q.param("sr")?.trim() ?: ""
        val sub = store.sub(sr)?.takeIf { sr.isNotEmpty() } ?: return apiError("SUBREDDIT_NOEXIST", "that community doesn't exist", "sr")
        val kind = q.param("kind") ?: "link"
        val url = q.param("url")?.trim()?.takeIf { it.isNotEmpty() }
        if (kind !in setOf("self", "link", "image", "video", "videogif")) return apiError("INVALID_OPTION", "that option is not valid", "kind")
        if (kind != "self" && url == null) return apiError("NO_URL", "a url is required", "url")
        if (kind == "self" && sub.submissionType == "link") return apiError("NO_SELFS", "that community doesn't allow text posts", "sr")
        if (kind != "self" && sub.submissionType == "self") return apiError("NO_LINKS", "that community only allows text posts", "sr")
        val flair = q.param("flair_id")?.let { id -> sub.flairs.firstOrNull { it.id == id } }
        val ext = url?.substringBefore('?')?.substringAfterLast('.', "")?.lowercase() ?: ""
        val media = when (kind) {
            "self" -> "text"; "image" -> if (ext == "gif") "gif" else "image"; "video" -> "video"; "videogif" -> "gif"
            else -> when {
                host(url).let { it.endsWith("youtube.com") || it == "youtu.be" } -> "youtube"
                ext in setOf("jpg", "jpeg", "png") -> "image"; ext == "gif" -> "gif"; else -> "web"
            }
        }
        val id = store.newId()
        val video = if (kind == "video" || kind == "videogif") Video(url, url, url, 1, 8, 8) else null
        val p = Post(
            id, sub.name, me.name, title, if (kind == "self") q.param("text") ?: "" else "",
            if (kind == "self") null else if (kind == "video") "https://v.redd.it/$id" else url, 1, store.now(),
            q.flag("nsfw"), q.flag("spoiler"), media, 8, 8, emptyList(), video, null, null, false, false,
            q.param("flair_text")?.takeIf { it.isNotEmpty() } ?: flair?.text, flair?.css, flair?.id, emptyMap()
        )
        store.posts[id] = p
        store.createdPosts += id
        store.acct(me.name).votes[p.fullname] = 1
        return apiData(mapOf("url" to "https://www.reddit.com" + render.permalink(p), "drafts_count" to 0, "id" to id, "name" to p.fullname))
    }

    private fun collection(q: Req): MockResponse {
        val me = q.user ?: return userRequired()
        val title = q.param("title")?.trim() ?: ""
        if (title.isEmpty()) return apiError("NO_TEXT", "we need something here", "title")
        val sr = q.param("sr_fullname") ?: ""
        val sub = store.subs.values.firstOrNull { it.fullname == sr } ?: return apiError("SUBREDDIT_NOEXIST", "that community doesn't exist", "sr_fullname")
        val c = PostCollection(UUID.randomUUID().toString(), title, q.param("description") ?: "", sub.fullname, me.name,
            q.param("display_layout")?.takeIf { it.isNotEmpty() } ?: "TIMELINE", store.now())
        store.collections += c
        return json(render.collection(c))
    }

    // ---- custom feeds: /api/multi/...

    /** "user/alice/m/mix", "/user/alice/m/mix/", "alice/m/mix", "m/mix" or "mix" (the caller's) → owner and name. */
    private fun multiPath(parts: List<String>, me: String?): Pair<String, String>? {
        var p = parts.filter { it.isNotEmpty() }
        if (p.take(2) == listOf("api", "multi")) p = p.drop(2)
        if (p.firstOrNull() == "user" || p.firstOrNull() == "u") p = p.drop(1)
        return when {
            p.size == 3 && p[1] == "m" -> p[0] to p[2]
            p.size == 2 && p[0] == "m" && me != null -> me to p[1]
            p.size == 1 && me != null -> me to p[0]
            else -> null
        }
    }

    /** The description, with the feed's own fields beside it: the app reads this answer as the whole feed. */
    private fun multiDescription(m: Multi, me: User?) = json(thing("LabeledMultiDescription",
        (render.multi(m, me)["data"] as J) + mapOf("body_md" to m.description, "body_html" to mdHtml(m.description))))

    private fun multi(q: Req, s: List<String>): MockResponse {
        val me = q.user
        if (s == listOf("mine")) return when {
            q.method != "GET" -> notFound()
            me == null -> forbidden()
            else -> json(store.multis.filter { it.owner.equals(me.name, true) }.map { render.multi(it, me) })
        }
        if (s == listOf("favorite") && q.method == "POST") {
            if (me == null) return userRequired()
            val m = multiPath((q.param("multipath") ?: "").split('/'), me.name)?.let { store.multi(it.first, it.second) }
                ?.takeIf { it.owner.equals(me.name, true) } ?: return apiError("MULTI_NOT_FOUND", "that multireddit doesn't exist", "multipath")
            m.favorite = q.flag("make_favorite")
            return ok()
        }
        val desc = s.lastOrNull() == "description"
        val (owner, name) = multiPath(if (desc) s.dropLast(1) else s, me?.name) ?: return if (me == null && q.method != "GET") forbidden() else notFound()
        val m = store.multi(owner, name)
        val mine = owner.equals(me?.name, true)
        when (q.method) {
            "GET" -> {
                if (m == null || m.visibility == "private" && !mine) return notFound()
                return if (desc) multiDescription(m, me) else json(render.multi(m, me))
            }
            "PUT", "POST" -> {
                if (me == null || !mine) return forbidden()
                val model = q.param("model")?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
                    ?: return json(mapOf("fields" to listOf("model"), "explanation" to "unable to parse JSON data",
                        "message" to "Bad Request", "reason" to "JSON_PARSE_ERROR"), 400)
                if (desc) {
                    m ?: return notFound()
                    m.description = model.s("body_md", m.description)
                    return multiDescription(m, me)
                }
                if (q.method == "POST" && m != null) return json(mapOf("explanation" to "that multireddit already exists",
                    "message" to "Conflict", "reason" to "MULTI_EXISTS"), 409)
                val subs = if (model.has("subreddits")) model.strs("subreddits").map { Store.subName(it) }.filter { it.isNotEmpty() }
                    .map { store.sub(it)?.name ?: it }.distinct() else null
                if (m == null) {
                    val created = Multi(me.name, name, model.sn("display_name") ?: name, model.s("description_md"),
                        model.s("visibility", "private"), subs ?: emptyList(), model.sn("icon_img"), model.sn("key_color"), false, store.now())
                    store.multis += created
                    return json(render.multi(created, me), 201)
                }
                update(m, model, subs)
                return json(render.multi(m, me))
            }
            "DELETE" -> {
                if (me == null || !mine) return forbidden()
                if (m == null) return notFound()
                store.multis.remove(m)
                return ok()
            }
        }
        return notFound()
    }

    private fun update(m: Multi, model: JsonObject, subs: List<String>?) {
        model.sn("display_name")?.let { m.displayName = it }
        model.sn("description_md")?.let { m.description = it }
        model.sn("visibility")?.let { m.visibility = it }
        model.sn("icon_img")?.let { m.icon = it }
        model.sn("key_color")?.let { m.keyColor = it }
        subs?.let { m.subreddits = it }
    }

    // ---- messages, subreddit lists, users

    private fun messages(q: Req, kind: String): MockResponse {
        val me = q.user ?: return forbidden()
        val mine = store.messages.filter { it.dest.equals(me.name, true) }
        // The moderator box is always empty here, even for a user listed among a subreddit's
        // moderators; the live inbox shows moderator mail there.
        val list = when (kind) {
            "inbox" -> mine
            "unread" -> mine.filter { it.isNew }
            "messages" -> mine.filter { it.kind == "t4" }
            "sent" -> store.messages.filter { it.author.equals(me.name, true) && it.kind == "t4" }
            "comments" -> mine.filter { it.type == "comment_reply" }
            "selfreply" -> mine.filter { it.type == "post_reply" }
            "mentions" -> mine.filter { it.type == "username_mention" }
            "moderator" -> emptyList()
            else -> return notFound()
        }.sortedByDescending { it.created }
        val out = page(q, list, { it.fullname }) { render.message(it) }
        if (q.flag("mark")) list.forEach { it.isNew = false }
        return json(out)
    }

    private fun subreddits(q: Req, what: String): MockResponse {
        val me = q.user
        val all = store.subs.values.toList()
        fun mine(pick: (Sub) -> Boolean) = all.filter(pick).sortedBy { it.name.lowercase() }
        // For a signed-in user, mine/contributor always answers with an empty list here, where the
        // live service lists the subreddits the user is an approved submitter of.
        val list = when (what) {
            "popular" -> all.sortedByDescending { it.subscribers }
            "new" -> all.sortedByDescending { it.created }
            "default" -> all.filter { !it.nsfw }.sortedByDescending { it.subscribers }
            "gold", "premium" -> emptyList()
            "search" -> {
                val words = (q.param("q") ?: "").lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
                all.filter { s -> words.isNotEmpty() && words.all { w -> listOf(s.name, s.title, s.publicDescription, s.description).any { it.lowercase().contains(w) } } }
                    .sortedWith(compareByDescending<Sub> { s -> words.any { s.name.equals(it, true) } }.thenByDescending { it.subscribers })
            }
            "mine/subscriber", "mine" -> me?.let { u -> mine { it.name.lowercase() in store.acct(u.name).subs } } ?: return forbidden()
            "mine/moderator" -> me?.let { u -> mine { s -> s.moderators.any { it.equals(u.name, true) } } } ?: return forbidden()
            "mine/contributor" -> me?.let { emptyList<Sub>() } ?: return forbidden()
            else -> return notFound()
        }
        return json(page(q, list, { it.fullname }) { thing("t5", render.sub(it, me)) })
    }

    private fun user(q: Req, name: String, rest: List<String>): MockResponse {
        val me = q.user
        if (rest.firstOrNull() == "m" && rest.size >= 2) {
            val m = store.multi(name, rest[1])?.takeIf { it.visibility != "private" || it.owner.equals(me?.name, true) } ?: return notFound()
            val scope = store.posts.values.filter { p -> m.subreddits.any { it.equals(p.sub, true) } }
            val after = rest.drop(2)
            return when {
                q.method != "GET" -> notFound()
                after == listOf("search") -> search(q, scope)
                after.isEmpty() -> posts(q, scope, q.param("sort") ?: "hot")
                after.size == 1 && after[0] in sorts -> posts(q, scope, after[0])
                else -> notFound()
            }
        }
        if (q.method != "GET") return notFound()
        val u = store.user(name) ?: return notFound()
        when (rest) {
            listOf("about") -> return json(thing("t2", render.user(u)))
            listOf("trophies") -> return json(render.trophies(u))
        }
        var parts = rest
        var sort = q.param("sort") ?: "new"
        if (parts.isNotEmpty() && parts.last() in sorts) { sort = parts.last(); parts = parts.dropLast(1) }
        val own = me != null && me.name.equals(u.name, true)
        val a = store.acct(u.name)
        fun byUser() = store.posts.values.filter { it.author.equals(u.name, true) }
        fun commentsByUser() = store.comments.values.filter { it.author.equals(u.name, true) }
        fun authored(list: List<Thing>) = sorted(window(list, if (sort == "top" || sort == "controversial") q.param("t") else null), sort)
        // gilded/given is always empty here; the live service lists what the user has awarded.
        val items: List<Thing> = when (parts.joinToString("/").ifEmpty { "overview" }) {
            "overview" -> authored(visible(q, byUser()) + commentsByUser())
            "submitted" -> authored(visible(q, byUser()))
            "comments" -> authored(commentsByUser())
            "gilded" -> authored(byUser().filter { it.gildings.values.sum() > 0 } + commentsByUser().filter { it.gildings.values.sum() > 0 })
            "gilded/given" -> emptyList()
            "saved" -> if (own) a.saved.reversed().mapNotNull { store.thing(it) } else return forbidden()
            "hidden" -> if (own) a.hidden.reversed().mapNotNull { store.post(it) } else return forbidden()
            "upvoted", "downvoted" -> if (own) {
                val dir = if (parts[0] == "upvoted") 1 else -1
                a.votes.filter { it.value == dir }.keys.reversed().mapNotNull { store.post(it) }
            } else return forbidden()
            else -> return notFound()
        }
        return json(page(q, items, { it.fullname }) {
            if (it is Post) thing("t3", render.post(it, me)) else thing("t1", render.comment(it as Comment, me, extra = true))
        })
    }
}
