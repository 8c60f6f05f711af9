package com.cybetro.b21

import com.cybetro.b21.di.AppComponent
import com.cybetro.b21.di.NetworkModule
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.CommentMore
import com.cybetro.b21.models.reddit.IComment
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import android.os.Looper
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.forum.ForumServer

/** Starts the forum stand-in, points the app at it before the first API is built, and signs in through its page. */
@RunWith(RobolectricTestRunner::class)
abstract class ForumTest {
    lateinit var server: ForumServer
    val app: AppComponent get() = App.instance.component

    @Before
    fun startServer() {
        server = ForumServer.fromFile("../stubs/seed/forum.json").start()
        System.setProperty(NetworkModule.SERVER_PROPERTY, server.baseUrl)
    }

    @After
    fun stopServer() = server.shutdown()

    /** The authorize page's form posted with [account]: the redirect URL it answers with (state and code). */
    fun authorize(account: String): String {
        val local = HttpUrl.get(server.baseUrl)
        val page = HttpUrl.get(app.sessionUseCase.accessToken).newBuilder()
            .scheme(local.scheme()).host(local.host()).port(local.port()).build()
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val html = http.newCall(Request.Builder().url(page).build()).execute().body()!!.string()
        val form = FormBody.Builder()
        Regex("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").findAll(html).forEach { form.add(it.groupValues[1], it.groupValues[2]) }
        form.add("account", account).add("authorize", "Allow")
        val grant = page.newBuilder("/api/v1/authorize/grant")!!.query(null).build()
        return http.newCall(Request.Builder().url(grant).post(form.build()).build()).execute().header("Location")!!
    }

    /** Runs the main looper until [done] holds; the app's background work runs on real threads meanwhile. */
    fun settle(timeoutMillis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for the app")
            Thread.sleep(20)
        }
    }

    fun signIn(account: String = "alice") {
        app.sessionUseCase.setRefreshToken(authorize(account))
        app.sessionUseCase.loadUser(true)
    }
}

/** A flattened comment list as "name@depth" entries, in list order. */
fun List<IComment>.thread() = map { "${it.name}@${if (it is Comment) it.depth else (it as CommentMore).depth}" }
