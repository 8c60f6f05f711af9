/*
 * Hosts the collections fragment in a bare Robolectric activity with a subreddit as its argument.
 * It then checks that the fragment creates a collection on the server, for that subreddit and
 * under the signed-in account.
 */
package com.cybetro.b21.clean.presentation.collections

import androidx.fragment.app.FragmentActivity
import com.cybetro.b21.Const
import com.cybetro.b21.ForumTest
import com.cybetro.b21.ext.withArg
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class CollectionsTest : ForumTest() {
    /** Nothing in the app opens the fragment, so the test hosts it with its subreddit argument. */
    @Test
    fun hostedWithASubredditItCreatesACollectionThere() {
        signIn("alice")
        val pics = app.subredditUseCase.about("r/pics")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CollectionsFragment().withArg(Const.Arg.SUBREDDIT.name, pics)).commitNow()

        // Creation finishes later, so the test waits until the server holds a collection; single()
        // then proves that exactly one was made.
        settle { server.collections().isNotEmpty() }
        val created = server.collections().single()
        assertEquals(listOf("Test title", "Test description", "t5_2pics", "alice"),
            listOf(created.title, created.description, created.subredditId, created.author))
    }
}
