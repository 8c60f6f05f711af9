// Stand-in for the io.realm database (its real library needs native Android code that cannot load on the JVM):
// an in-memory store kept per app data folder, with primary-key upsert, simple queries and detached copies.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier

interface RealmModel

enum class Sort { ASCENDING, DESCENDING }

class RealmList<E> : ArrayList<E>()

class RealmResults<E> internal constructor(items: List<E>) : ArrayList<E>(items)

class RealmConfiguration

class Realm private constructor(private val store: MutableMap<Class<*>, MutableMap<Any?, Any>>) {
    fun interface Transaction {
        fun execute(realm: Realm)
    }

    var isInTransaction = false
        private set

    fun refresh() {}

    fun close() {}

    /**
     * Each write goes straight into the store, so a transaction that throws keeps what it wrote
     * before the throw; the library cancels the whole transaction instead.
     */
    fun executeTransaction(transaction: Transaction) = synchronized(store) {
        isInTransaction = true
        try {
            transaction.execute(this)
        } finally {
            isInTransaction = false
        }
    }

    /**
     * Works outside a transaction too, where the library throws IllegalStateException.
     */
    fun insertOrUpdate(item: RealmModel) = synchronized(store) {
        store.getOrPut(item.javaClass) { linkedMapOf() }[primaryKey(item)] = detach(item)
    }

    fun insertOrUpdate(items: Collection<RealmModel>) = items.forEach { insertOrUpdate(it) }

    /**
     * The results are copies taken at this moment, not live like the library's.
     */
    fun <E : RealmModel> where(type: Class<E>) = RealmQuery(type, synchronized(store) { all(type) })

    fun <E : RealmModel> delete(type: Class<E>) = synchronized(store) { store.remove(type); Unit }

    fun <E : RealmModel> copyFromRealm(item: E): E = detach(item)

    fun <E : RealmModel> copyFromRealm(items: Iterable<E>): List<E> = items.map { detach(it) }

    @Suppress("UNCHECKED_CAST")
    private fun <E> all(type: Class<E>) = store[type].orEmpty().values.map { detach(it as E) }

    companion object {
        private val stores = mutableMapOf<String, MutableMap<Class<*>, MutableMap<Any?, Any>>>()
        private var current: MutableMap<Class<*>, MutableMap<Any?, Any>>? = null

        /** Opens the store of this app's data folder: what was saved there stays for the next start. */
        @JvmStatic
        fun init(context: Context) = synchronized(stores) {
            current = stores.getOrPut(context.filesDir.absolutePath) { mutableMapOf() }
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {}

        @JvmStatic
        fun getDefaultInstance() = Realm(current ?: throw IllegalStateException("Call Realm.init(context) first"))

        internal fun fields(type: Class<*>): List<Field> = generateSequence(type) { it.superclass }
            .takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) }
            .onEach { it.isAccessible = true }
            .toList()

        private fun primaryKey(item: Any): Any? =
            fields(item.javaClass).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.get(item)
                ?: System.identityHashCode(item)

        @Suppress("UNCHECKED_CAST")
        internal fun <E> detach(item: E): E {
            val source = item as Any
            val copy = source.javaClass.getDeclaredConstructor().newInstance()
            fields(source.javaClass).forEach { field ->
                val value = field.get(source)
                field.set(copy, if (value is RealmList<*>) RealmList<Any?>().apply { addAll(value) } else value)
            }
            return copy as E
        }
    }
}
