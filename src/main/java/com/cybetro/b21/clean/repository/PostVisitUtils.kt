/*
 * Looks up stored PostVisit records in Realm by post uid and/or URL, returning either live results
 * or detached copies.
 */
package com.cybetro.b21.clean.repository

import com.cybetro.b21.models.PostVisit
import io.realm.Realm

object PostVisitUtils {
    /**
     * Query post visits
     * @param keys post uids
     * @param urls post urls
     */
    fun queryVisits(realm: Realm, keys: List<String>? = null, urls: List<String>? = null, copy: Boolean = false): List<PostVisit> {
        val query = realm.where(PostVisit::class.java)

        // Realm combines both filters with AND. If neither list is given, every visit is returned.
        keys?.let { query.`in`("uid", it.toTypedArray()) }
        urls?.let { query.`in`("url", it.toTypedArray()) }

        val result = query.findAll()
        return if (copy)
            realm.copyFromRealm(result)
        else
            result
    }
}
