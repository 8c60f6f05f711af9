/*
 * Runs the OAuth sign-in that starts from the profile dialog. openSignIn() signs out, launches the
 * main screen, opens the sign-in activity from the dialog's account row and keeps its WebView.
 * Robolectric's WebView loads nothing, so answerPage() fetches the authorize page itself, posts
 * its form and returns the redirect. redirect() then hands that url to the activity's
 * WebViewClient, as the WebView would. The tests check the session and the stored refresh token,
 * and how a changed state or a refusal is handled.
 */
package com.cybetro.b21.clean.presentation.oauth

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.cybetro.b21.App
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.presentation.main.MainActivity
import com.cybetro.b21.clean.presentation.posts.PostsFragment
import com.cybetro.b21.clean.presentation.profile_dialog.dialogAfter
import com.cybetro.b21.clean.presentation.profile_dialog.forgetSessionUser
import com.cybetro.b21.clean.presentation.profile_dialog.openProfileDialog
import com.cybetro.reddit.enhanced.R
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class OAuthTest : ForumTest() {
    private lateinit var main: MainActivity
    private lateinit var activity: OAuthActivity
    private lateinit var web: WebView

    /** Signed out, the profile dialog's account row starts the sign-in screen. */
    @Before
    fun openSignIn() {
        forgetSessionUser()
        main = launch()
        openProfileDialog(main).findViewById<View>(R.id.accountContainer).performClick()
        activity = Robolectric.buildActivity(OAuthActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        web = activity.findViewById(com.cybetro.b21.R.id.webView)
    }

    /**
     * The WebView does not load pages here: the page it was given is fetched from the stand-in, its form posted with
     * [account] and [decision], and the redirect URL the page answers with is returned.
     */
    private fun answerPage(account: String, decision: String = "Allow"): String {
        val local = HttpUrl.get(server.baseUrl)
        // The authorize url is moved to the test server's scheme, host and port, keeping its path
        // and query.
        val page = HttpUrl.get(shadowOf(web).lastLoadedUrl).newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build()
        // Redirects are not followed, so the Location header of the form post can be read
        // directly.
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val html = http.newCall(Request.Builder().url(page).build()).execute().body()!!.string()
        val form = FormBody.Builder()
        // Every hidden input is copied into the form, so the page's own fields go back unchanged
        // alongside the account and decision.
        Regex("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").findAll(html).forEach { form.add(it.groupValues[1], it.groupValues[2]) }
        form.add("account", account).add("authorize", decision)
        // The form action is resolved against the page url and its query is dropped, so only the
        // posted fields are sent.
        val action = page.resolve(Regex("action=\"([^\"]+)\"").find(html)!!.groupValues[1])!!.newBuilder().query(null).build()
        return http.newCall(Request.Builder().url(action).post(form.build()).build()).execute().header("Location")!!
    }

    /**
     * Gives back whether the client took over the url instead of letting the WebView load it.
     */
    private fun redirect(url: String) = web.webViewClient.shouldOverrideUrlLoading(web, url)

    @Test
    fun signingInOnTheStandInsPageLeavesTheAppSignedInAsTheAccountTyped() {
        assertEquals(app.sessionUseCase.authorizeUrl, shadowOf(web).lastLoadedUrl)

        // The client claims the redirect. The activity then finishes with RESULT_OK, a refresh
        // token is stored under "refresh", and the user is fetched from /api/v1/me.
        assertTrue(redirect(answerPage("dave")))
        settle { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(app.sessionUseCase.isLoggedIn())
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(App.instance).getString("refresh", null))
        assertEquals("dave", app.sessionUseCase.user!!.name)
        assertTrue("GET /api/v1/me" in server.requests())

        // Back at the launcher, which is made again for the account.
        assertTrue(recreatedBy(activity, main).currentFragment() is PostsFragment)
    }

    @Test
    fun aTamperedOrRefusedAnswerIsRejected() {
        // Changing the state value in the redirect makes the client refuse it.
        assertFalse(redirect(answerPage("dave").replace("state=", "state=x")))

        // A declined answer is still claimed, but its error is shown in a dialog and the activity
        // stays open with no one signed in.
        val error = dialogAfter { assertTrue(redirect(answerPage("dave", decision = "Decline"))) }
        assertEquals("access_denied", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(activity.isFinishing)
        assertFalse(app.sessionUseCase.isLoggedIn())
    }
}
