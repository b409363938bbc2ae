/*
 * Stub server: its state, loaded from seed.json as plain maps and lists, and the JSON and date helpers.
 */
package stubserver

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

typealias Obj = MutableMap<String, Any?>

/** The seed's collections by name; every change of the calls goes to them. */
class Store(private val data: Obj) {

    @Suppress("UNCHECKED_CAST")
    fun list(name: String): MutableList<Obj> = data.getOrPut(name) { mutableListOf<Obj>() } as MutableList<Obj>

    fun obj(name: String): Obj = data.obj(name)

    fun find(name: String, id: Any?): Obj? = list(name).firstOrNull { it["id"] == id }

    fun nextId(name: String): Int = (list(name).maxOfOrNull { it.int("id") } ?: 0) + 1

    fun add(name: String, item: Obj): Obj = item.also { list(name) += it }

    fun user(id: Int) = find("users", id)

    fun organization(user: Obj) = find("organizations", user["organizationId"]) ?: mutableMapOf()

    /** The user's flags: the organisation's, with the user's own on top. */
    fun features(user: Obj): Obj = (organization(user).obj("features") + user.obj("features")).toMutableMap()

    companion object {
        /** "@+2h", "@-30m", "@+1d" are that long from now; "@+1d09:30" is that day at 09:30 UTC. */
        private val relative = Regex("@([+-]\\d+)([mhd])(\\d\\d:\\d\\d)?")

        fun load(text: String) = Store(resolve(parseJson(text)) as Obj)

        private fun resolve(value: Any?): Any? = when (value) {
            is MutableMap<*, *> -> value.also { @Suppress("UNCHECKED_CAST") (it as Obj).replaceAll { _, v -> resolve(v) } }
            is MutableList<*> -> value.also { @Suppress("UNCHECKED_CAST") (it as MutableList<Any?>).replaceAll { v -> resolve(v) } }
            is String -> relative.matchEntire(value)?.destructured?.let { (n, unit, time) ->
                val now = Instant.now().truncatedTo(ChronoUnit.MINUTES)
                val at = when {
                    time.isNotEmpty() -> now.truncatedTo(ChronoUnit.DAYS).plus(n.toLong(), ChronoUnit.DAYS)
                        .plusSeconds(time.substring(0, 2).toLong() * 3600 + time.substring(3).toLong() * 60)
                    else -> now.plus(n.toLong(), mapOf("m" to ChronoUnit.MINUTES, "h" to ChronoUnit.HOURS, "d" to ChronoUnit.DAYS)[unit])
                }
                iso(at)
            } ?: value
            else -> value
        }
    }
}

fun parseJson(text: String): Any? = Json.parseToJsonElement(text).plain()

private fun JsonElement.plain(): Any? = when (this) {
    is JsonObject -> mapValuesTo(LinkedHashMap<String, Any?>()) { it.value.plain() }
    is JsonArray -> mapTo(ArrayList()) { it.plain() }
    is JsonNull -> null
    is JsonPrimitive -> if (isString) content else booleanOrNull ?: intOrNull ?: longOrNull ?: double
}

fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(value.map { toJson(it) })
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    else -> JsonPrimitive(value.toString())
}

fun Obj.int(key: String): Int = intOrNull(key) ?: 0
fun Obj.intOrNull(key: String): Int? = when (val v = this[key]) { is Number -> v.toInt(); is String -> v.toIntOrNull(); else -> null }
fun Obj.double(key: String): Double = (this[key] as? Number)?.toDouble() ?: 0.0
fun Obj.str(key: String): String = this[key]?.toString() ?: ""
fun Obj.bool(key: String): Boolean = this[key] == true

@Suppress("UNCHECKED_CAST")
fun Obj.obj(key: String): Obj = getOrPut(key) { mutableMapOf<String, Any?>() } as Obj

@Suppress("UNCHECKED_CAST")
fun Obj.objs(key: String): MutableList<Obj> = getOrPut(key) { mutableListOf<Obj>() } as MutableList<Obj>

@Suppress("UNCHECKED_CAST")
fun <T> Obj.values(key: String): MutableList<T> = getOrPut(key) { mutableListOf<T>() } as MutableList<T>

/** A copy of this without the server's own keys. */
fun Obj.without(vararg keys: String): Obj = filterKeys { it !in keys }.toMutableMap()

fun obj(vararg pairs: Pair<String, Any?>): Obj = mutableMapOf(*pairs)

/** The backend's date-time: "2024-05-01T14:00:00Z". */
fun iso(at: Instant): String = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").withZone(ZoneOffset.UTC).format(at)

/** Reads a backend date-time with or without its zone (then UTC). */
fun instant(text: String): Instant? = runCatching { OffsetDateTime.parse(text).toInstant() }.getOrNull()
    ?: runCatching { LocalDateTime.parse(text).toInstant(ZoneOffset.UTC) }.getOrNull()

fun zone(user: Obj): ZoneId = runCatching { ZoneId.of(user.str("timezone")) }.getOrDefault(ZoneOffset.UTC)
