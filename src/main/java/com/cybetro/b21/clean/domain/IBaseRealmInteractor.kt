/*
 * Gives interactors default helpers that open the default Realm, run a caller's lambda on it, then
 * close it.
 */
package com.cybetro.b21.clean.domain

import io.realm.Realm

interface IBaseRealmInteractor{

    fun <T> query(action: (Realm) -> T): T{
        val realm = Realm.getDefaultInstance()
        // Refresh only outside a transaction, so the lambda reads the latest committed data.
        if (!realm.isInTransaction)
            realm.refresh()

        val result = action.invoke(realm)

        if (!realm.isInTransaction)
            realm.close()
        return result
    }

    fun transaction(action: (Realm) -> Unit){
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            action.invoke(realm)
        }
        realm.close()
    }
}
