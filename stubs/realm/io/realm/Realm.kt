// Stand-in for the io.realm database (Realm Java): an in-memory object store with only the calls the
// app makes. Objects live in one store per start of the app (Realm.init); a stored object is the live
// "managed" object.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey

class Realm private constructor() {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    private val tables = HashMap<Class<*>, MutableList<RealmObject>>()

    @Synchronized
    fun executeTransaction(transaction: Transaction) = transaction.execute(this)

    /** Stores [obj], replacing a stored object of its class with the same primary key. */
    @Synchronized
    fun <E : RealmObject> copyToRealmOrUpdate(obj: E): E {
        val table = tables.getOrPut(obj.javaClass) { mutableListOf() }
        val key = obj.javaClass.declaredFields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
        if (key != null) {
            key.isAccessible = true
            table.removeAll { key.get(it) == key.get(obj) }
        }
        table.add(obj)
        return obj
    }

    @Synchronized
    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> =
        @Suppress("UNCHECKED_CAST")
        RealmQuery(this, clazz, (tables[clazz] ?: emptyList<E>()).toList() as List<E>)

    @Synchronized
    internal fun remove(objects: Collection<RealmObject>) {
        tables.values.forEach { it.removeAll(objects.toSet()) }
    }

    companion object {
        private var instance: Realm? = null

        @JvmStatic
        fun init(context: Context) {
            instance = Realm()
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = instance ?: throw IllegalStateException("Call Realm.init(Context) first")
    }
}

open class RealmObject {
    open val isValid: Boolean get() = true
}

class RealmList<E> : ArrayList<E>() {
    val isValid: Boolean get() = true
}

class RealmResults<E : RealmObject> internal constructor(private val realm: Realm, items: List<E>) : ArrayList<E>(items) {
    fun deleteAllFromRealm(): Boolean {
        realm.remove(this)
        return isNotEmpty()
    }
}

class RealmQuery<E : RealmObject> internal constructor(
    private val realm: Realm,
    private val clazz: Class<E>,
    private var items: List<E>
) {
    fun equalTo(fieldName: String, value: Any?): RealmQuery<E> {
        val field = clazz.getDeclaredField(fieldName).apply { isAccessible = true }
        items = items.filter { field.get(it) == value }
        return this
    }

    fun findAll() = RealmResults(realm, items)

    fun findFirst(): E? = items.firstOrNull()
}
