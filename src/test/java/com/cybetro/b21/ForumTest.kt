/*
 * Base class for Robolectric tests against ForumServer. Each test starts a server from the seed
 * file, stops it afterwards, and reaches the app through its AppComponent or through activities
 * that Robolectric builds. Sign-in goes through the server's authorize page with plain HTTP calls.
 * settle drives the main looper while app threads work, so UI checks poll until the app has caught
 * up.
 */
package com.cybetro.b21

import com.cybetro.b21.clean.presentation.main.MainActivity
import com.cybetro.b21.clean.presentation.main.TabType
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerActivity
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType
import com.cybetro.b21.di.AppComponent
import com.cybetro.b21.di.NetworkModule
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.CommentMore
import com.cybetro.b21.models.reddit.IComment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.forum.ForumServer
import java.io.File

/** Starts the forum stand-in, points the app at it before the first API is built, and signs in through its page. */
@RunWith(RobolectricTestRunner::class)
abstract class ForumTest {
    /**
     * Replaced by seedMorePosts, so read it again after that call.
     */
    lateinit var server: ForumServer
    val app: AppComponent get() = App.instance.component

    @Before
    fun startServer() {
        // The path is relative to the test's working directory.
        server = ForumServer.fromFile("../stubs/seed/forum.json").start()
        System.setProperty(NetworkModule.SERVER_PROPERTY, server.baseUrl)
    }

    /**
     * This version's release notes count as seen: an earlier test's launcher would show them a second after its start,
     * across the dialog a later test waits for.
     */
    @Before
    fun releaseNotesSeen() {
        Settings.releaseNotesVersion = RELEASE
    }

    @After
    fun stopServer() = server.shutdown()

    /** Restarts the stand-in with [count] more old, low-scored r/kotlin questions, so the front page has further pages. */
    fun seedMorePosts(count: Int) {
        // The old server must stop before its replacement starts; the property then points at the
        // new one.
        server.shutdown()
        // Each entry ends with a comma and goes right after the opening bracket, ahead of the
        // seed's own posts. count = 2 makes q1 and q2, aged 5001 and 5002 hours.
        val more = (1..count).joinToString("") {
            """{"id": "q$it", "subreddit": "kotlin", "author": "carol", "title": "Question $it", "media": "text", "selftext": "?", "score": 1, "age_hours": ${5000 + it}},"""
        }
        val seed = File("../stubs/seed/forum.json")
        // Relies on the seed file containing exactly "posts": [; otherwise nothing is inserted.
        server = ForumServer(seed.readText().replaceFirst("\"posts\": [", "\"posts\": [$more"), File("../stubs/seed/media")).start()
        System.setProperty(NetworkModule.SERVER_PROPERTY, server.baseUrl)
    }

    /** The authorize page's form posted with [account]: the redirect URL it answers with (state and code). */
    fun authorize(account: String): String {
        // The session's authorize URL keeps its path and query but moves to the local server's
        // scheme, host and port.
        val local = HttpUrl.get(server.baseUrl)
        val page = HttpUrl.get(app.sessionUseCase.authorizeUrl).newBuilder()
            .scheme(local.scheme()).host(local.host()).port(local.port()).build()
        // Redirects are not followed, so the Location header of the grant answer, the app's
        // redirect URL, can be read.
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val html = http.newCall(Request.Builder().url(page).build()).execute().body()!!.string()
        val form = FormBody.Builder()
        // Every hidden input of the page, such as the state, is posted back unchanged together
        // with the account and the Allow answer.
        Regex("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").findAll(html).forEach { form.add(it.groupValues[1], it.groupValues[2]) }
        form.add("account", account).add("authorize", "Allow")
        // The grant endpoint is on the same host, with the page's query dropped.
        val grant = page.newBuilder("/api/v1/authorize/grant")!!.query(null).build()
        // A missing body or Location header throws and fails the test.
        return http.newCall(Request.Builder().url(grant).post(form.build()).build()).execute().header("Location")!!
    }

    /** Runs the main looper until [done] holds; the app's background work runs on real threads meanwhile. */
    fun settle(timeoutMillis: Long = 20_000, done: () -> Boolean) {
        // Each round idles the main looper, checks done, then sleeps 20 ms so background threads
        // can advance. A condition already true returns after one idle; the default wait is 20
        // seconds.
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for the app")
            Thread.sleep(20)
        }
    }

    fun signIn(account: String = "alice") {
        // Exchanges the redirect URL from the authorize form for tokens, then loads the signed-in
        // user.
        app.sessionUseCase.retrieveTokens(authorize(account))
        app.sessionUseCase.loadUser(true)
    }

    /** The launcher with its home feed's cards shown. */
    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main ->
        settle { main.findViewById<RecyclerView>(R.id.recyclerView)?.cards()?.isNotEmpty() == true }
    }

    /**
     * Only attached rows, the ones laid out on screen, are counted.
     */
    fun RecyclerView.cards() = (0 until childCount).map { getChildAt(it) }.filter { it.id == R.id.cardView }

    /** Hands [from]'s result back to the launcher [main], which is made again: the new launcher, its tab shown. */
    fun recreatedBy(from: Activity, main: MainActivity): MainActivity {
        // Delivers the result code and intent that from set to main, as if from had finished.
        shadowOf(main).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        lateinit var again: MainActivity
        // Waits until the HOME tab's fragment belongs to a MainActivity other than main whose
        // current fragment has a view.
        settle { (TabType.HOME.fragment?.activity as? MainActivity)?.takeIf { it !== main && it.currentFragment()?.view != null }?.also { again = it } != null }
        return again
    }

    /** The subreddit manager as its start opens it, on the tabs of [type]. */
    fun manager(type: SubredditManagerType): SubredditManagerActivity {
        // start only records the intent on the application. nextStartedActivity takes it, so the
        // activity is built with the extras that start put in.
        SubredditManagerActivity.start(RuntimeEnvironment.getApplication(), type)
        return Robolectric.buildActivity(SubredditManagerActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
    }

    /** The posts of the feed shown in [container], once there are some: "id@subreddit". */
    fun FragmentActivity.results(container: Int = R.id.fragmentContainer): List<String> {
        // Empty while the fragment, its view, the list or its adapter items are not there yet;
        // only Post items count.
        fun posts() = (supportFragmentManager.findFragmentById(container) as? PostsFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            ?.let { it.adapter as CoreBindAdapter<*> }?.items.orEmpty().filterIsInstance<Post>()
        settle { posts().isNotEmpty() }
        // Reads the items again after settling, so the list returned is the one present once posts
        // appeared.
        return posts().map { "${it.id}@${it.subreddit}" }
    }

    /** Taps the span of a link text (subtitle: 0 = subreddit, 1 = author). */
    fun TextView.clickSpan(index: Int) = (text as Spanned).getSpans(0, text.length, ClickableSpan::class.java)[index].onClick(this)
}

/** The version code whose release notes MainViewModel shows once. */
const val RELEASE = 2340108

/** A flattened comment list as "name@depth" entries, in list order. */
fun List<IComment>.thread() = map { "${it.name}@${if (it is Comment) it.depth else (it as CommentMore).depth}" }
