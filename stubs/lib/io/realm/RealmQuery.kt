// Stand-in for io.realm's query over the in-memory store (see Realm.kt): filters, sort and limit on field values.
package io.realm

class RealmQuery<E> internal constructor(private val type: Class<E>, private var items: List<E>) {
    /**
     * An unknown field name throws NoSuchElementException here, where the library throws
     * IllegalArgumentException.
     */
    private fun value(item: E, field: String): Any? =
        Realm.fields(type).first { it.name == field }.get(item)

    fun equalTo(field: String, value: Any?) = apply { items = items.filter { value(it, field) == value } }

    fun `in`(field: String, values: Array<String>) = apply { items = items.filter { value(it, field) in values } }

    @Suppress("UNCHECKED_CAST")
    fun sort(field: String, order: Sort) = apply {
        val comparator = compareBy<E> { value(it, field) as Comparable<Any>? }
        items = items.sortedWith(if (order == Sort.ASCENDING) comparator else comparator.reversed())
    }

    fun limit(count: Long) = apply { items = items.take(count.toInt()) }

    fun findAll() = RealmResults(items)

    fun findFirst(): E? = items.firstOrNull()
}
