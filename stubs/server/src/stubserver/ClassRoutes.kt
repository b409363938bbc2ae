/*
 * Stub server: live classes - teachers and their free times, private classes booked with credits, group
 * classes with their seats, and the video rooms' session tokens.
 */
package stubserver

import java.time.Instant
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID

private const val MINUTES_PER_CREDIT = 15
private const val JOIN_EARLY_MINUTES = 10L

fun StubServer.classRoutes() {
    route("GET", "/api/v0/private-classes/") {
        val now = Instant.now()
        mine("privateClasses").filter { end(it).isAfter(now) }.sortedBy { start(it) }.map { privateOut(it) }.let { page(it, 0, it.size) }
    }
    route("GET", "/availability") { availability() }
    route("POST", "/appointment/schedule") { book() }
    route("POST", "/appointment/cancel") {
        val privateClass = privateClass(field("_id"))
        if (privateClass["status"] == "CANCELED") fail(400, "This class is cancelled already.")
        privateClass["status"] = "CANCELED"
        privateClass["cancelReason"] = form["reason"]
        teacher(privateClass.str("tutorId"))?.values<String>("times")?.add(privateClass.str("startTime"))
        user["tutoringCreditsAvailable"] = user.int("tutoringCreditsAvailable") + privateClass.int("duration") / MINUTES_PER_CREDIT
        obj("credits" to user["tutoringCreditsAvailable"])
    }
    route("GET", "/appointment/feedback") {
        val now = Instant.now()
        obj("appointments" to mine("privateClasses").filter { "feedback" in it && end(it).isBefore(now) }.map { privateOut(it) })
    }
    route("POST", "/appointment/read") {
        feedback()["read"] = true
        obj()
    }
    route("POST", "/appointment/feedback") {
        feedback().putAll(obj("helpful" to (form["helpful"] == "true"), "comments" to form["comments"]))
        obj()
    }
    route("GET", "/api/v0/teachers/") {
        val language = q("learning_language")?.toIntOrNull()
        val teachers = store.list("teachers").filter { language == null || language in it.values<Int>("learningLanguageIds") }
        obj("teachers" to teachers.drop(qInt("offset", 0)).take(qInt("limit", 8)).map {
            obj("emailHash" to it["emailHash"], "imageUrl" to it["imageUrlMobile"], "videoUrl" to it["videoUrl"], "name" to it["name"],
                "expert" to it["specialty"], "score" to it["score"], "mentored" to it["mentored"], "profileInfo" to it["personal"],
                "accent" to it["accent"], "languages" to it["languageList"])
        })
    }

    route("GET", "/api/v0/group-classes/") {
        val zone = zone(user)
        val days = q("days")?.split(",")?.mapNotNull { it.trim().toIntOrNull() }
        val from = q("start_time")?.let { LocalTime.parse(it) }
        val to = q("end_time")?.let { LocalTime.parse(it) }?.takeIf { it != LocalTime.MIDNIGHT }
        val now = Instant.now()
        val classes = store.list("groupClasses").filter { groupClass ->
            val start = ZonedDateTime.ofInstant(start(groupClass), zone)
            val reserved = userId in groupClass.values<Int>("reservedBy")
            end(groupClass).isAfter(now) &&
                (days == null || start.dayOfWeek.value % 7 + 1 in days) &&
                (from == null || !start.toLocalTime().isBefore(from)) && (to == null || start.toLocalTime().isBefore(to)) &&
                when (q("status") ?: "available") {
                    "reserved" -> reserved
                    "available" -> reserved || seatsLeft(groupClass) > 0
                    else -> true
                }
        }.sortedBy { start(it) }
        page(classes.map { groupOut(it) }, qInt("offset", 0), qInt("limit", 50))
    }
    route("POST", "/api/v0/group-classes/{groupClassId}/reserve/") {
        val groupClass = groupClass()
        val reservedBy = groupClass.values<Int>("reservedBy")
        when {
            userId in reservedBy -> fail(400, "You have reserved this class already.")
            !end(groupClass).isAfter(Instant.now()) -> fail(400, "This class is over.")
            seatsLeft(groupClass) <= 0 -> fail(400, "This class is full.")
        }
        reservedBy += userId
        groupOut(groupClass)
    }
    route("POST", "/api/v0/group-classes/{groupClassId}/cancel/") {
        val groupClass = groupClass()
        if (!groupClass.values<Int>("reservedBy").remove(userId)) fail(400, "You have no seat in this class.")
        groupOut(groupClass)
    }
    route("POST", "/api/v0/group-classes/{groupClassId}/join/") {
        val groupClass = groupClass()
        if (!canJoin(groupClass)) fail(400, "This class can't be joined now.")
        attend("group", groupClass)
        obj("joinUrl" to joinUrl("group", groupClass))
    }
    route("GET", "/live-instruction/v0/streaming/get-token/{class_id}/group") {
        val groupClass = groupClass("class_id")
        if (!canJoin(groupClass)) fail(403, "This class can't be joined now.")
        session("group", groupClass)
    }
    route("GET", "/live-instruction/v0/streaming/get-token/{class_id}/1-1") {
        val privateClass = privateClass(param("class_id"))
        if (privateClass["status"] == "CANCELED" || !inJoinWindow(privateClass)) fail(403, "This class can't be joined now.")
        session("private", privateClass)
    }
    // The page a class's join URL opens outside the app's video room.
    route("GET", "/meeting/{kind}/{id}", open = true) {
        val item = store.find(if (param("kind") == "group") "groupClasses" else "privateClasses", param("id").toIntOrNull()) ?: fail(404, "Not found")
        Raw("<html><body><h1>${item["title"] ?: "Private class"}</h1><p>The class room is open.</p></body></html>".toByteArray(), "text/html")
    }
}

private fun Call.mine(name: String) = store.list(name).filter { it["userId"] == userId }

private fun Call.teacher(tutorId: String?) = store.list("teachers").firstOrNull { it["tutorId"] == tutorId }

private fun Call.privateClass(id: String) = mine("privateClasses").firstOrNull { it["id"] == id.toIntOrNull() } ?: fail(404, "Not found")

private fun Call.feedback() = privateClass(field("_id"))["feedback"] as? Obj ?: fail(404, "This class has no feedback.")

private fun Call.groupClass(name: String = "groupClassId") = store.find("groupClasses", intParam(name)) ?: fail(404, "Not found")

private fun start(item: Obj): Instant = instant(item.str(if ("startTime" in item) "startTime" else "start")) ?: Instant.EPOCH

private fun end(item: Obj): Instant = start(item).plusSeconds(item.int("duration") * 60L)

private fun inJoinWindow(item: Obj): Boolean {
    val now = Instant.now()
    return !now.isBefore(start(item).minusSeconds(JOIN_EARLY_MINUTES * 60)) && !now.isAfter(end(item))
}

private fun seatsLeft(groupClass: Obj) = groupClass.int("seats") - groupClass.values<Int>("reservedBy").size

private fun Call.canJoin(groupClass: Obj) = userId in groupClass.values<Int>("reservedBy") && inJoinWindow(groupClass)

private fun Call.joinUrl(kind: String, item: Obj) = item["joinUrl"] ?: "${server.baseUrl}meeting/$kind/${item["id"]}"

private fun Call.attend(kind: String, item: Obj) {
    if (mine("attendances").none { it["kind"] == kind && it["classId"] == item["id"] }) {
        store.add("attendances", obj("userId" to userId, "kind" to kind, "classId" to item["id"], "at" to iso(Instant.now())))
    }
}

/** What the video room needs to join the class's session. */
private fun Call.session(kind: String, item: Obj): Obj {
    attend(kind, item)
    return obj("sessionName" to "$kind-${item["id"]}", "token" to UUID.randomUUID().toString(),
        "userName" to "${user.str("firstName")} ${user.str("lastName")}".trim(), "password" to "room${item["id"]}",
        "startTime" to iso(start(item)))
}

private fun Call.teacherOut(teacher: Obj?, times: List<String>? = null) = teacher?.let {
    obj("tutorId" to it["tutorId"], "name" to it["name"], "imageUrlMobile" to it["imageUrlMobile"],
        "languages" to it.values<String>("languageList").joinToString(", "), "specialty" to it["specialty"], "location" to it["location"],
        "personal" to it["personal"], "teaching" to it["teaching"], "education" to it["education"],
        "certification" to it["certification"], "times" to (times ?: it.values<String>("times")))
} ?: obj()

private fun Call.privateOut(item: Obj) = item.without("userId", "tutorId") + obj(
    "joinUrl" to joinUrl("private", item), "isJustBooked" to false, "teacher" to teacherOut(teacher(item.str("tutorId"))),
)

private fun Call.groupOut(groupClass: Obj): Map<String, Any?> {
    val start = ZonedDateTime.ofInstant(start(groupClass), zone(user))
    val time = DateTimeFormatter.ofPattern("HH:mm")
    val reserved = userId in groupClass.values<Int>("reservedBy")
    val canJoin = reserved && inJoinWindow(groupClass)
    return groupClass.without("start", "duration", "seats", "reservedBy") + obj(
        "date" to start.format(DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US)),
        "time" to "${start.format(time)} - ${start.plusMinutes(groupClass.int("duration").toLong()).format(time)}",
        "reserved" to reserved, "canJoin" to canJoin, "availableReservations" to seatsLeft(groupClass),
        "joinUrl" to if (canJoin) joinUrl("group", groupClass) else null,
    )
}

/** The teachers' future free times, by day (yyyy-MM-dd in the user's zone), part of day and teacher. */
private fun Call.availability(): Obj {
    val zone = zone(user)
    val parts = q("time")?.split(",")
    val now = Instant.now()
    val tutors = store.list("teachers").filter { q("teacher") == null || it["tutorId"] == q("teacher") }.map { teacher ->
        teacherOut(teacher, teacher.values<String>("times").filter { time ->
            val at = instant(time)?.takeIf { it.isAfter(now) } ?: return@filter false
            val local = ZonedDateTime.ofInstant(at, zone)
            val part = when (local.hour) { in 6..11 -> "morning"; in 12..17 -> "day"; else -> "night" }
            (q("date") == null || local.toLocalDate().toString() == q("date")) && (parts == null || part in parts)
        }.sorted())
    }
    return obj("tutors" to tutors)
}

/** Books a teacher's free time: it costs one credit per 15 minutes and leaves the teacher's times. */
private fun Call.book(): Obj {
    val teacher = teacher(field("tutor_id")) ?: fail(400, "No such teacher.")
    val duration = field("duration").toIntOrNull()?.takeIf { it > 0 && it % MINUTES_PER_CREDIT == 0 } ?: fail(400, "Not a class length.")
    val at = instant(field("datetime")) ?: fail(400, "Not a date.")
    val times = teacher.values<String>("times")
    val slot = times.firstOrNull { instant(it) == at }?.takeIf { at.isAfter(Instant.now()) } ?: fail(400, "This time is not free any more.")
    val cost = duration / MINUTES_PER_CREDIT
    if (user.int("tutoringCreditsAvailable") < cost) fail(400, "You don't have enough credits for this class.")
    times.remove(slot)
    user["tutoringCreditsAvailable"] = user.int("tutoringCreditsAvailable") - cost
    val booked = store.add("privateClasses", obj(
        "id" to store.nextId("privateClasses"), "userId" to userId, "tutorId" to teacher["tutorId"], "startTime" to iso(at),
        "duration" to duration, "joinOnUrl" to true, "status" to "CONFIRMED",
        "focus" to form["focus"]?.uppercase(), "topic" to form["topics"],
    ))
    return obj("appointment" to privateOut(booked), "credits" to user["tutoringCreditsAvailable"])
}
