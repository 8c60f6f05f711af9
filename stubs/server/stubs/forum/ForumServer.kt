// Stand-in for the forum web API (and its image host and gif look-ups): a MockWebServer that routes by path.
package stubs.forum

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.net.URLEncoder
import java.util.Base64
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Serves the seed data on 127.0.0.1. Media URLs written as "{server}/media/NAME" in the seed point here; GET /media/NAME
 * is read from [mediaDir]. Requests carrying "Authorization: bearer TOKEN" act as that token's user; others are anonymous.
 */
class ForumServer(private val seedJson: String, private val mediaDir: File? = File("stubs/seed/media")) {
    private val server = MockWebServer()
    private val lock = Any()
    private lateinit var store: Store
    private lateinit var render: Render
    private lateinit var forum: Forum
    private val log = mutableListOf<String>()

    private class Grant(val user: String, val redirect: String, val scope: String, val permanent: Boolean)
    private val codes = HashMap<String, Grant>()
    private val access = HashMap<String, Pair<String?, Long>>()
    private val refresh = HashMap<String, Pair<String, String>>()

    /** Valid after [start]. */
    var port: Int = -1
        private set
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(): ForumServer = synchronized(lock) {
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(lock) {
                try {
                    handle(Req(request).also { log += "${it.method} ${request.path}" })
                } catch (e: Exception) {
                    err(500, "Internal Server Error: $e")
                }
            }
        })
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        port = server.port
        store = Store(seedJson.replace("{server}", baseUrl.trimEnd('/')))
        render = Render(store)
        forum = Forum(store, render)
        this
    }

    fun shutdown() {
        runCatching { server.shutdown() }
    }

    // ---- state for tests to read

    /** Every issued access token stops working; refresh tokens keep working. */
    fun expireTokens() = synchronized(lock) { access.clear() }

    /** 1, -1, or 0 when the user has no vote on the thing (fullname such as "t3_abc"). */
    fun voteOf(user: String, fullname: String): Int = synchronized(lock) { store.acct(user).votes[fullname] ?: 0 }
    fun isSaved(user: String, fullname: String): Boolean = synchronized(lock) { fullname in store.acct(user).saved }
    fun isHidden(user: String, fullname: String): Boolean = synchronized(lock) { fullname in store.acct(user).hidden }
    fun subscriptions(user: String): List<String> = synchronized(lock) { store.acct(user).subs.map { store.sub(it)?.name ?: it } }
    fun favorites(user: String): List<String> = synchronized(lock) { store.acct(user).favs.map { store.sub(it)?.name ?: it } }
    fun subreddit(name: String): Sub? = synchronized(lock) { store.sub(name)?.copy() }
    fun user(name: String): User? = synchronized(lock) { store.user(name)?.copy() }
    fun multi(owner: String, name: String): Multi? = synchronized(lock) { store.multi(owner, name)?.copy() }
    fun multis(owner: String): List<Multi> = synchronized(lock) { store.multis.filter { it.owner.equals(owner, true) }.map { it.copy() } }
    /** By id, with or without "t3_". */
    fun post(id: String): Post? = synchronized(lock) { store.post(id)?.copy() }
    fun comment(id: String): Comment? = synchronized(lock) { store.comments[id.removePrefix("t1_")]?.copy() }
    fun score(fullname: String): Int? = synchronized(lock) { store.thing(fullname)?.score }
    fun createdPosts(): List<Post> = synchronized(lock) { store.createdPosts.mapNotNull { store.posts[it]?.copy() } }
    fun createdComments(): List<Comment> = synchronized(lock) { store.createdComments.mapNotNull { store.comments[it]?.copy() } }
    fun collections(): List<PostCollection> = synchronized(lock) { store.collections.toList() }
    fun uploads(): List<Upload> = synchronized(lock) { store.uploads.values.toList() }
    /** Messages received by or sent by the user, newest first. */
    fun messages(user: String): List<Message> = synchronized(lock) {
        store.messages.filter { it.dest.equals(user, true) || it.author.equals(user, true) }.sortedByDescending { it.created }.map { it.copy() }
    }
    /** "METHOD /path?query" of every request served, oldest first. */
    fun requests(): List<String> = synchronized(lock) { log.toList() }

    // ---- routing

    private fun handle(q: Req): MockResponse {
        if (q.auth.startsWith("bearer ", true)) {
            val t = access[q.auth.substring(7).trim()]
            if (t == null || t.second < System.currentTimeMillis()) return err(401, "Unauthorized")
                .setHeader("WWW-Authenticate", "Bearer realm=\"reddit\", error=\"invalid_token\"")
            // The token's scope is never checked, so any unexpired token reaches every endpoint;
            // the real API answers calls outside the granted scope with an error.
            q.user = store.user(t.first)
        }
        val s = q.segs
        return when {
            s.firstOrNull() == "media" && q.method == "GET" -> media(s.drop(1).joinToString("/"))
            (s == listOf("3", "upload") || s == listOf("upload")) && q.method == "POST" -> upload(q)
            s.size == 3 && s[0] == "v1" && s[1] == "gfycats" || s.size == 2 && s[0] == "gfycats" -> gfycat(s.last())
            s.size >= 3 && s[0] == "api" && s[1] == "v1" && s[2].startsWith("authorize") -> authorize(q, s.drop(3))
            s == listOf("api", "v1", "access_token") && q.method == "POST" -> token(q)
            s == listOf("api", "v1", "me") && q.method == "GET" -> q.user?.let { json(render.user(it, me = true)) } ?: forbidden()
            else -> forum.route(q)
        }
    }

    private fun media(name: String): MockResponse {
        if (name.isEmpty() || name.split('/').any { it == ".." || it == "." }) return notFound()
        if (name.startsWith("uploads/")) return store.uploads[name.removePrefix("uploads/")]?.let { bytes(it.bytes, it.contentType) } ?: notFound()
        val f = mediaDir?.resolve(name)?.takeIf { it.isFile } ?: return notFound()
        return bytes(f.readBytes(), mime(f.name))
    }

    private fun upload(q: Req): MockResponse {
        val parts = multipart(q.bytes, q.contentType)
        val file = parts.firstOrNull { it.name in setOf("image", "video", "file") && it.fileName != null }
            ?: parts.firstOrNull { it.fileName != null }
            ?: return json(mapOf("data" to mapOf("error" to "No image data was sent to the upload api", "request" to "/3/upload",
                "method" to "POST"), "success" to false, "status" to 400), 400)
        val typeExt = mapOf("image/png" to "png", "image/jpeg" to "jpg", "image/gif" to "gif", "video/mp4" to "mp4",
            "video/webm" to "webm", "video/quicktime" to "mov")
        val ext = file.fileName!!.substringAfterLast('.', "").lowercase().takeIf { it.length in 1..5 }
            ?: typeExt[file.contentType] ?: if (file.name == "video") "mp4" else "jpg"
        val type = file.contentType?.takeIf { '*' !in it } ?: mime("x.$ext")
        val id = rnd(7)
        val link = baseUrl + "media/uploads/$id.$ext"
        val title = parts.firstOrNull { it.name == "title" }?.let { String(it.bytes) }
        store.uploads["$id.$ext"] = Upload(id, file.fileName, type, file.bytes, link, title)
        // Width and height are always 0 and views always 0 here, whatever the file holds, unlike a
        // real image host, which reports the actual dimensions.
        return json(mapOf("data" to linkedMapOf(
            "id" to id, "title" to title, "description" to null, "datetime" to store.now(), "type" to type,
            "animated" to (ext == "gif" || type.startsWith("video")), "width" to 0, "height" to 0, "size" to file.bytes.size,
            "views" to 0, "bandwidth" to 0, "deletehash" to rnd(15), "name" to "", "link" to link
        ), "success" to true, "status" to 200))
    }

    private fun gfycat(id: String): MockResponse {
        val g = store.gfycats[id.lowercase().substringBefore('-')]
            ?: return json(mapOf("errorMessage" to mapOf("code" to "NotFound", "description" to "The resource could not be found")), 404)
        fun u(url: String) = mapOf("url" to url, "size" to 1, "width" to 8, "height" to 8)
        return json(mapOf("gfyItem" to linkedMapOf(
            "gfyId" to g.id.lowercase(), "gfyName" to g.id, "mp4Url" to g.mp4, "mobileUrl" to g.mp4, "webmUrl" to g.mp4,
            "gifUrl" to g.gif, "posterUrl" to g.poster, "mobilePosterUrl" to g.poster, "width" to 8, "height" to 8,
            "frameRate" to 1, "numFrames" to 1, "nsfw" to "0",
            "content_urls" to mapOf("mp4" to u(g.mp4), "mobile" to u(g.mp4), "webm" to u(g.mp4), "largeGif" to u(g.gif))
        )))
    }

    // ---- sign-in: authorize page → grant (302 to redirect_uri with state and code) → access_token

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun authorize(q: Req, rest: List<String>): MockResponse {
        val redirect = q.param("redirect_uri")
        if (rest.isEmpty() && q.method == "GET") {
            // Any non-empty client_id is accepted, registered or not, whereas the real authorize
            // page refuses unknown client ids.
            if (q.param("client_id").isNullOrEmpty() || redirect.isNullOrEmpty() || q.param("response_type") != "code")
                return html("<html><body><h1>bad request</h1><p>client_id, redirect_uri and response_type=code are required</p></body></html>", 400)
            fun hidden(k: String) = "<input type=\"hidden\" name=\"$k\" value=\"${esc(q.param(k) ?: "")}\">"
            return html("""<!DOCTYPE html><html><head><title>Authorize application</title></head><body>
                |<h1>Allow the application to connect to your account?</h1>
                |<p>Client ${esc(q.param("client_id")!!)} asks for: ${esc(q.param("scope") ?: "")}</p>
                |<form id="authorize" method="post" action="/api/v1/authorize/grant">
                |${listOf("client_id", "state", "redirect_uri", "scope", "duration").joinToString("\n") { hidden(it) }}
                |<label for="account">Account name</label> <input type="text" id="account" name="account" value="">
                |<button type="submit" id="allow" name="authorize" value="Allow">Allow</button>
                |<button type="submit" id="decline" name="authorize" value="Decline">Decline</button>
                |</form></body></html>""".trimMargin())
        }
        if (rest != listOf("grant")) return notFound()
        if (redirect.isNullOrEmpty()) return html("<html><body><h1>bad request</h1><p>redirect_uri is required</p></body></html>", 400)
        val back = redirect + (if ('?' in redirect) "&" else "?") + "state=" + enc(q.param("state") ?: "")
        if (q.param("authorize").equals("Decline", true)) return MockResponse().setResponseCode(302).setHeader("Location", "$back&error=access_denied")
        val account = (q.param("account") ?: q.param("user") ?: q.param("username") ?: "").trim()
        if (!account.matches(Regex("[A-Za-z0-9_-]{1,20}")))
            return html("<html><body><h1>bad request</h1><p>type an account name (letters, digits, _ or -)</p></body></html>", 400)
        // Typing a well-formed name is all it takes to sign in: no password is asked for, and an
        // unknown name gets a fresh account on the spot, unlike the real sign-in, which needs an
        // existing account and its password.
        val user = store.ensureUser(account)
        val code = rnd(24)
        codes[code] = Grant(user.name, redirect, q.param("scope")?.takeIf { it.isNotEmpty() } ?: "*", q.param("duration") != "temporary")
        return MockResponse().setResponseCode(302).setHeader("Location", "$back&code=$code")
    }

    private fun token(q: Req): MockResponse {
        val client = if (q.auth.startsWith("basic ", true))
            // Only the client id before ':' is read and the secret is ignored, so any secret
            // passes, while a real token endpoint rejects wrong client credentials with 401.
            runCatching { String(Base64.getDecoder().decode(q.auth.substring(6).trim())).substringBefore(':') }.getOrNull() else null
        if (client.isNullOrEmpty()) return err(401, "Unauthorized")
        val invalid = json(mapOf("error" to "invalid_grant"), 400)
        return when (q.param("grant_type")) {
            "authorization_code" -> {
                val g = codes.remove(q.param("code") ?: "") ?: return invalid
                // A missing redirect_uri is let through here, though OAuth 2.0 requires it at code
                // exchange whenever the authorization request carried one.
                if (q.param("redirect_uri") != null && q.param("redirect_uri") != g.redirect) return invalid
                val rt = if (g.permanent) rnd(30).also { refresh[it] = g.user to g.scope } else null
                issue(g.user, g.scope, rt)
            }
            "refresh_token" -> {
                val rt = q.param("refresh_token") ?: ""
                val (user, scope) = refresh[rt] ?: return invalid
                issue(user, scope, rt)
            }
            "client_credentials", "https://oauth.reddit.com/grants/installed_client" -> issue(null, "*", null)
            else -> json(mapOf("error" to "unsupported_grant_type"), 400)
        }
    }

    private fun issue(user: String?, scope: String, refreshToken: String?): MockResponse {
        val t = rnd(30)
        access[t] = user to System.currentTimeMillis() + 3600_000
        val m = linkedMapOf<String, Any?>("access_token" to t, "token_type" to "bearer", "expires_in" to 3600, "scope" to scope)
        if (refreshToken != null) m["refresh_token"] = refreshToken
        return json(m)
    }

    companion object {
        /** Reads the seed file; media is served from the "media" folder next to it. */
        fun fromFile(path: String): ForumServer {
            val f = File(path).absoluteFile
            return ForumServer(f.readText(), f.parentFile.resolve("media"))
        }
    }
}
