/*
 * Checks, under Robolectric, what a Linkset derives from the path, sort, time and query it is
 * built with: its key and equality, its title, the author named in the query, the time value sent
 * for a sort, and the path prefix.
 */
package com.cybetro.b21.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinksetTest {
    @Test
    fun keyIsPathSortTimeAndQueryOnly() {
        // after and obeyOver18 are set only to show that paging state and the NSFW flag stay out
        // of both the key and equality.
        val top = Linkset("r/pics", Sort.TOP, SortTime.WEEK).apply { after = "t3_x"; obeyOver18 = true }
        assertEquals(Linkset.buildKey("r/pics", Sort.TOP, SortTime.WEEK, null), top.key)
        assertEquals(Linkset("r/pics", Sort.TOP, SortTime.WEEK), top)
        assertNotEquals(Linkset("r/pics", Sort.TOP, SortTime.TODAY), top)
        assertNotEquals(Linkset("r/pics", Sort.TOP, SortTime.WEEK, "cats"), top)
    }

    @Test
    fun titles() {
        assertEquals("Home", Linkset(null, Sort.HOT, null).title)
        assertEquals("r/pics", Linkset("r/pics", Sort.HOT, null).title)
        assertEquals("mix", Linkset("user/alice/m/mix", Sort.HOT, null).title)
        assertEquals("u/bob", Linkset("user/bob", Sort.HOT, null).title)
        assertEquals("Results for cats in r/pics", Linkset("r/pics", Sort.HOT, null, "cats").title)
        assertEquals("Results for cats in custom feed mix", Linkset("user/alice/m/mix", Sort.HOT, null, "cats").title)
    }

    @Test
    fun userTimeAndPrefix() {
        // The query keeps its space encoded as %20, and the user is still read from the author:
        // term that follows it.
        assertEquals("bob", Linkset(null, Sort.NEW, null, "cats%20author:bob").user)
        assertNull(Linkset(null, Sort.NEW, null, "cats").user)
        // The time reaches the API for TOP but is dropped for HOT, even when HOT is given one.
        assertEquals("week", Linkset(null, Sort.TOP, SortTime.WEEK).timeApi)
        assertNull(Linkset(null, Sort.HOT, SortTime.WEEK).timeApi)
        assertEquals("/r/pics", Linkset("r/pics", Sort.HOT, null).subredditPrefix)
        assertEquals("", Linkset(null, Sort.HOT, null).subredditPrefix)
    }
}
