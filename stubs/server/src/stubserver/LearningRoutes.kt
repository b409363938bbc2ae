/*
 * Stub server: what the learner studies - home cards, catalog, courses, units and their progress, lessons and
 * their reports, achievement tests, practice resources, the word bank and translation (a plain dictionary
 * stand-in), and activity labs (speech and writing scored by plain stand-in rules).
 */
package stubserver

import java.time.Instant
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.roundToInt

private const val MAX_ACTIVE_UNITS = 3
private val STRENGTHS = listOf("weak", "good", "strong", "excellent")

fun StubServer.learningRoutes() {
    route("GET", "/api/v0/users/{user_id}/monthly-progress") { monthlyProgress() }
    route("POST", "/api/v0/time-on-tasks/") {
        store.add("timeOnTasks", obj("userId" to userId, "resourceId" to json["resourceId"], "seconds" to json.int("seconds"), "at" to iso(Instant.now())))
        obj()
    }
    route("GET", "/api/v0/users/{user_id}/assignment-progresses") {
        mine("assignments").filter { !it.bool("dismissed") && !isDone(it["lessonId"]) }.map { assignmentOut(it) }.let { page(it, 0, it.size) }
    }
    route("PUT", "/api/v0/assignment-progresses/{id}/dismiss/") {
        val assignment = mine("assignments").firstOrNull { it["id"] == intParam("id") } ?: fail(404, "Not found")
        assignment["dismissed"] = true
        assignmentOut(assignment)
    }
    route("GET", "/api/v0/lesson-recommendations/") {
        val dismissed = mine("catalogFeedback").map { it["lessonId"] }
        val lessons = store.list("lessons").filter { it["id"] !in dismissed && !isDone(it["id"]) && it.double("quantum") in quantumRange() }
        obj("results" to lessons.drop(qInt("offset", 0)).take(qInt("limit", 20)).map { lessonOut(it) })
    }
    route("POST", "/api/v0/catalog-recommendations-feedback/") {
        store.add("catalogFeedback", obj("userId" to userId, "lessonId" to json["lessonId"], "feedback" to json["feedback"]))
        obj()
    }

    route("POST", "/api/v0/catalog-content/") {
        val types = q("content_type")?.lowercase()?.split(",")?.map { it.trim() }
        val text = q("query")?.lowercase()
        val items = store.list("curricula").map { catalogItem(it, "curriculum") } + store.list("units").map { catalogItem(it, "unit") }
        page(items.filter { (types == null || it.first["contentType"] in types) && (text == null || it.first.str("title").lowercase().contains(text)) && it.second in quantumRange() }
            .map { it.first }, qInt("offset", 0), qInt("limit", 10))
    }
    route("GET", "/api/v0/users/{user_id}/catalog-content/") {
        val active = mine("unitProgresses").filter { it.bool("active") }
        active.mapNotNull { it.intOrNull("curriculumId") }.distinct().mapNotNull { store.find("curricula", it) }
            .map { obj("id" to it["id"], "title" to it["name"], "contentType" to "curriculum") } +
            active.mapNotNull { store.find("units", it["unitId"]) }.map { obj("id" to it["id"], "title" to it["title"], "contentType" to "unit") }
    }
    route("GET", "/api/v0/curricula") {
        store.list("curricula").filter { q("public") != "true" || it.bool("public") }.map { curriculumOut(it) }.let { page(it, 0, it.size) }
    }
    route("GET", "/api/v0/curricula/{id}") { curriculumOut(curriculum()) }
    route("GET", "/api/v0/curricula/{id}/units") {
        curriculum().values<Int>("unitIds").mapNotNull { store.find("units", it) }.map { unitOut(it) }.let { page(it, 0, it.size) }
    }
    route("GET", "/api/v0/units/") {
        val inCurricula = store.list("curricula").flatMap { it.values<Int>("unitIds") }
        store.list("units").filter { q("exclude_curricula_units") != "True" || it["id"] !in inCurricula }.map { unitOut(it) }.let { page(it, 0, it.size) }
    }
    route("GET", "/api/v0/units/{id}/") { unitOut(unit()) }
    route("GET", "/api/v0/units/{id}/resources/search/") {
        page(unit().values<String>("lessonIds").mapNotNull { store.find("lessons", it) }.map { resourceOut(it) }, 0, qInt("limit", 10))
    }
    route("GET", "/api/v0/units/{unitId}/unit-progresses/") {
        mine("unitProgresses").filter { it["unitId"] == intParam("unitId") && it.bool("active") }.map { progressOut(it) }.let { page(it, 0, it.size) }
    }
    route("POST", "/api/v0/units/{unitId}/unit-progresses/") {
        progressOut(activate(intParam("unitId"), if (body.isEmpty()) null else json.intOrNull("curriculum")))
    }
    route("PATCH", "/api/v0/units/{unitId}/unit-progresses/{track_id}/") {
        val progress = track(param("track_id")).takeIf { it["unitId"] == intParam("unitId") } ?: fail(404, "Not found")
        progress["active"] = form["active"] == "true"
        progressOut(progress)
    }
    route("GET", "/api/v0/users/{user_id}/unit-progresses") {
        val active = q("active")?.toBooleanStrictOrNull()
        mine("unitProgresses").filter { active == null || it.bool("active") == active }.map { progressOut(it) }.let { page(it, 0, it.size) }
    }
    route("PUT", "/api/v0/users/{user_id}/unit-progresses/{id}/shuffle") {
        val progress = mine("unitProgresses").firstOrNull { it["id"] == intParam("id") } ?: fail(404, "Not found")
        val done = progress.values<String>("completedLessonIds")
        progress["lessonIds"] = progress.values<String>("lessonIds").partition { it in done }.let { (d, rest) -> (d + rest.shuffled()).toMutableList() }
        progressOut(progress)
    }
    route("POST", "/api/v0/recommend-unit/") {
        val seed = mine("unitProgresses").firstOrNull { it["id"] == q("seed_unit_progress")?.toIntOrNull() } ?: fail(404, "Not found")
        val taken = mine("unitProgresses").map { it["unitId"] }
        val seedQuantum = store.find("units", seed["unitId"])?.double("quantum") ?: 0.0
        val free = MAX_ACTIVE_UNITS - mine("unitProgresses").count { it.bool("active") }
        store.list("units").filter { it["id"] !in taken }.sortedBy { kotlin.math.abs(it.double("quantum") - seedQuantum) }
            .take(free.coerceAtLeast(0)).map { progressOut(activate(it.int("id"), seed.intOrNull("curriculumId"))) }
    }

    route("GET", "/track/{trackId}") { trackOut(track(param("trackId"))) }
    route("GET", "/tracks") { obj("tracks" to mine("unitProgresses").filter { it.bool("active") }.map { trackOut(it) }) }
    route("GET", "/scores") { obj("scores" to mine("unitProgresses").associate { it.str("trackId") to it.values<Double>("scores") }) }
    route("GET", "/track/{trackId}/test") {
        val progress = track(param("trackId"))
        obj("id" to "test-${progress["trackId"]}", "unitProgressId" to progress["id"],
            "questions" to (store.find("units", progress["unitId"])?.objs("test") ?: emptyList()), "answers" to progress.obj("testAnswers"))
    }
    route("POST", "/track/{trackId}/test/answer") {
        val progress = track(param("trackId"))
        form["string_key"]?.let { progress.obj("testAnswers")[it] = form["correct"] == "1" }
        if (form["complete"] == "true") {
            progress["status"] = "COMPLETED"
            progress["active"] = false
        }
        obj()
    }

    route("GET", "/explore/{resourceId}") { lessonOut(store.find("lessons", param("resourceId")) ?: fail(404, "Not found")) }
    route("GET", "/activity") { obj("activities" to store.list("activityConfigs")) }
    route("POST", "/activity/complete") { completeActivity() }
    route("GET", "/api/v0/resources/") {
        val types = q("media_type")?.split(",")
        val text = q("q")?.lowercase()
        page(store.list("lessons").filter { (types == null || it["mediaType"] in types) && (text == null || it.str("title").lowercase().contains(text)) && it.double("quantum") in quantumRange() }
            .map { resourceOut(it) }, qInt("offset", 0), qInt("limit", 10))
    }

    route("GET", "/api/v0/wordbank") {
        val words = wordBank().sortedWith(compareBy({ STRENGTHS.indexOf(it["strength"]) }, { it.str("text") }))
        page(words.map { it.without("userId") }, qInt("offset", 0), qInt("limit", 20))
    }
    route("GET", "/api/v0/wordbank_counts") {
        val words = wordBank()
        obj("count" to words.size, "known" to words.count { it["known"] == true }, "notKnown" to words.count { it["known"] == false })
    }
    route("PATCH", "/api/v0/wordbank_favorite/{string_key}/") {
        word(param("string_key"))["favorite"] = q("favorite") == "true"
        obj()
    }
    route("POST", "/api/v0/wordbank_mark_as_known/") {
        word(json.str("stringKey"))["known"] = json.bool("known")
        obj()
    }
    route("GET", "/api/v0/wordbank_translate") { obj("translation" to translate(q("q").orEmpty(), q("target").orEmpty())) }
    route("POST", "/translate/") { obj("translation" to translate(json.str("text"), json.str("target"))) }

    route("GET", "/api/v1/activity-lab-resources/") {
        val types = q("activity_type_filter")?.split(",")
        page(store.list("activityLabs").filter { types == null || it["type"] in types }.map { labOut(it) }, qInt("offset", 0), qInt("limit", 10))
    }
    route("GET", "/api/v1/activities/available-types/") { store.list("activityLabs").map { it["type"] }.distinct().map { obj("type" to it) } }
    route("GET", "/api/v1/activities/by-resource/{id}/") { labOut(lab(param("id"))) }
    route("GET", "/api/v1/activities/by-resource/{id}/{type}") {
        val lab = lab(param("id")).takeIf { it["type"] == param("type") } ?: fail(404, "This lab is not a ${param("type")} lab.")
        obj("labId" to lab["id"], "title" to lab["title"], "intro" to lab["intro"], "backgroundImage" to lab["image"],
            "idFromService" to lab["idFromService"], "levelName" to lab["levelName"], "capabilities" to lab["capabilities"])
    }
    route("POST", "/api/v1/activities/process-activity-input-data") {
        val lab = store.list("activityLabs").firstOrNull { it["idFromService"] == json.int("activityId") && it["type"] == json["activityType"] }
            ?: fail(400, "No such activity.")
        store.add("labSubmissions", json.without().apply { putAll(obj("userId" to userId, "labId" to lab["id"], "at" to iso(Instant.now()))) })
        obj()
    }
    route("POST", "/api/v1/activities/evaluate/writing") { evaluateWriting() }
    route("POST", "/api/v0/score-word/") { scoreWord() }
}

private fun Call.mine(name: String) = store.list(name).filter { it["userId"] == userId }

private fun Call.quantumRange() = qDouble("min_quantum", 0.0)..qDouble("max_quantum", 1.0)

private fun Call.monthlyProgress(): Obj {
    own("user_id")
    val monthStart = ZonedDateTime.now(zone(user)).withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS).toInstant()
    fun thisMonth(name: String) = mine(name).filter { instant(it.str("at"))?.isBefore(monthStart) == false }
    return obj(
        "timeOnTaskMinutes" to thisMonth("timeOnTasks").sumOf { it.int("seconds") } / 60,
        "activitiesCompleted" to thisMonth("activityReports").size,
        "classesAttended" to thisMonth("attendances").size,
        "organizationRequirements" to store.organization(user)["requirements"],
    )
}

private fun Call.own(name: String) = user.takeIf { intParam(name) == userId } ?: fail(403, "Not allowed")

private fun Call.assignmentOut(assignment: Obj) =
    obj("id" to assignment["id"], "lessonId" to assignment["lessonId"], "title" to store.find("lessons", assignment["lessonId"])?.get("title"))

private fun catalogItem(item: Obj, type: String) =
    obj("id" to item["id"], "title" to (item["title"] ?: item["name"]), "contentType" to type, "imageUrl" to item["imageUrl"]) to item.double("quantum")

private fun Call.curriculum() = store.find("curricula", intParam("id")) ?: fail(404, "Not found")

private fun Call.curriculumOut(curriculum: Obj): Map<String, Any?> {
    val units = curriculum.values<Int>("unitIds").mapNotNull { store.find("units", it) }
    return curriculum.without("unitIds", "public", "quantum") + obj("unitsCount" to units.size, "lessonsCount" to units.sumOf { it.values<String>("lessonIds").size })
}

private fun Call.unit() = store.find("units", intParam("id")) ?: fail(404, "Not found")

private fun unitOut(unit: Obj) = unit.without("lessonIds", "test", "quantum")

private fun resourceOut(lesson: Obj) = obj("id" to lesson["id"], "title" to lesson["title"], "mediaType" to lesson["mediaType"],
    "imageUrl" to lesson.obj("resource").obj("photoUrls")["imgresPreview"])

private fun Call.track(trackId: String) = mine("unitProgresses").firstOrNull { it["trackId"] == trackId } ?: fail(404, "Not found")

private fun Call.progressOut(progress: Obj) = obj(
    "id" to progress["id"], "unitId" to progress["unitId"], "trackId" to progress["trackId"],
    "unitTitle" to store.find("units", progress["unitId"])?.get("title"), "status" to progress["status"],
    "completedLessonsCount" to progress.values<String>("completedLessonIds").size,
)

private fun Call.trackOut(progress: Obj): Obj {
    val unit = store.find("units", progress["unitId"]) ?: obj()
    val lessons = progress.values<String>("lessonIds")
    return obj("id" to progress["trackId"], "goal" to obj("displayName" to unit["title"], "image" to unit["imageUrl"]),
        "totalLessonCount" to lessons.size, "lessonIds" to lessons)
}

/** The user's progress in [unitId], taken up again if it was put aside; at most MAX_ACTIVE_UNITS are active. */
private fun Call.activate(unitId: Int, curriculumId: Int?): Obj {
    val unit = store.find("units", unitId) ?: fail(404, "Not found")
    val mine = mine("unitProgresses")
    mine.firstOrNull { it["unitId"] == unitId && it.bool("active") }?.let { return it }
    if (mine.count { it.bool("active") } >= MAX_ACTIVE_UNITS) fail(400, "You can have at most $MAX_ACTIVE_UNITS active units.")
    mine.firstOrNull { it["unitId"] == unitId && it["status"] != "COMPLETED" }?.let { it["active"] = true; return it }
    val id = store.nextId("unitProgresses")
    return store.add("unitProgresses", obj(
        "id" to id, "userId" to userId, "unitId" to unitId, "trackId" to "track-$id", "curriculumId" to curriculumId,
        "status" to "ACTIVE", "active" to true, "lessonIds" to unit.values<String>("lessonIds").toMutableList(),
        "completedLessonIds" to mutableListOf<String>(), "testAnswers" to mutableMapOf<String, Any?>(), "scores" to mutableListOf<Double>(),
    ))
}

/** The user's record of a lesson: one entry per activity of its sequence. */
private fun Call.lessonProgress(lesson: Obj): MutableList<Obj> {
    val all = store.list("lessonProgresses")
    val progress = all.firstOrNull { it["userId"] == userId && it["lessonId"] == lesson["id"] } ?: run {
        val base = all.flatMap { it.objs("activityProgresses") }.maxOfOrNull { it.int("id") } ?: 0
        store.add("lessonProgresses", obj("userId" to userId, "lessonId" to lesson["id"], "activityProgresses" to
            lesson.values<String>("activitySequence").indices.map { obj("id" to base + it + 1, "isComplete" to false) }.toMutableList()))
    }
    return progress.objs("activityProgresses")
}

private fun Call.isDone(lessonId: Any?) = store.list("lessonProgresses")
    .firstOrNull { it["userId"] == userId && it["lessonId"] == lessonId }?.objs("activityProgresses")?.all { it.bool("isComplete") } == true

private fun Call.lessonOut(lesson: Obj) = lesson.without() + ("lessonProgress" to obj("activityProgresses" to lessonProgress(lesson)))

/**
 * Records a finished activity: its entry is done, its words' strengths move, and the lesson's last activity
 * completes the lesson in its unit, whose last lesson opens the achievement test.
 */
private fun Call.completeActivity(): Obj {
    val lesson = store.find("lessons", json["resourceId"]) ?: fail(404, "No such lesson.")
    val entries = lessonProgress(lesson)
    val entry = entries.firstOrNull { it["id"] == json.int("activityId") } ?: entries.getOrNull(json.int("activityProgress"))
        ?: fail(400, "No such activity.")
    val wasDone = entries.all { it.bool("isComplete") }
    entry["isComplete"] = true
    store.add("activityReports", json.without("wordPerformance", "questionPerformance").apply { putAll(obj("userId" to userId, "at" to iso(Instant.now()))) })
    @Suppress("UNCHECKED_CAST")
    (json["wordPerformance"] as? Map<String, Boolean>)?.forEach { (key, right) ->
        val string = lesson.obj("resource").objs("strings").firstOrNull { it["key"] == key } ?: return@forEach
        val word = wordBank(all = true).firstOrNull { it["key"] == key } ?: store.add("words", obj(
            "userId" to userId, "key" to key, "text" to string["text"], "definition" to string["definition"],
            "strength" to STRENGTHS.first(), "category" to (string["category"] ?: "phrases"), "favorite" to false,
        ))
        val step = STRENGTHS.indexOf(word["strength"]) + if (right) 1 else -1
        word["strength"] = STRENGTHS[step.coerceIn(0, STRENGTHS.lastIndex)]
    }
    if (!wasDone && entries.all { it.bool("isComplete") }) {
        val progress = mine("unitProgresses").firstOrNull { it["trackId"] == json["trackId"] }
            ?: mine("unitProgresses").firstOrNull { it.bool("active") && lesson["id"] in it.values<String>("lessonIds") }
        if (progress != null) {
            val done = progress.values<String>("completedLessonIds")
            if (lesson["id"] !in done) done += lesson.str("id")
            val reports = mine("activityReports").filter { it["resourceId"] == lesson["id"] }
            val total = reports.sumOf { it.int("total") }
            progress.values<Double>("scores") += if (total == 0) 100.0 else reports.sumOf { it.int("correct") } * 100.0 / total
            if (progress.values<String>("lessonIds").all { it in done }) {
                val hasTest = store.find("units", progress["unitId"])?.objs("test")?.isNotEmpty() == true
                progress["status"] = if (hasTest) "ACHIEVEMENT" else "COMPLETED"
                if (!hasTest) progress["active"] = false
            }
        }
    }
    return obj()
}

/** The user's words, filtered by the query's strength, category and star unless [all]. */
private fun Call.wordBank(all: Boolean = false) = mine("words").filter { word ->
    all || (q("strength")?.split(",")?.contains(word["strength"]) ?: true) &&
        (q("category")?.split(",")?.contains(word["category"]) ?: true) && (q("starred") != "true" || word.bool("favorite"))
}

private fun Call.word(key: String) = mine("words").firstOrNull { it["key"] == key } ?: fail(404, "No such word.")

/** Looks the whole text up in the target language's dictionary, else word by word; unknown words stay. */
private fun Call.translate(text: String, target: String): String {
    val dictionary = store.obj("translations").obj(target)
    dictionary[text.trim().lowercase()]?.let { return it.toString() }
    return Regex("[\\p{L}']+").replace(text) { word ->
        dictionary[word.value.lowercase()]?.toString()?.let { if (word.value[0].isUpperCase()) it.replaceFirstChar(Char::uppercase) else it } ?: word.value
    }
}

private fun Call.lab(id: String) = store.find("activityLabs", id) ?: fail(404, "Not found")

private fun labOut(lab: Obj) = lab.without("capabilities", "idFromService")

/** Stand-in rule: the share of the lab's keywords used makes 70 points, length up to 30 words the other 30. */
private fun Call.evaluateWriting(): Obj {
    val lab = store.list("activityLabs").firstOrNull { it["idFromService"] == json.int("activityId") && it["type"] == "writing" }
        ?: fail(400, "No such activity.")
    val text = json.str("text")
    val words = Regex("[\\p{L}']+").findAll(text).map { it.value.lowercase() }.toList()
    val keywords = lab.obj("capabilities").objs("keywords").map { it.str("label") }
    val missing = keywords.filter { it.lowercase() !in words }
    val score = ((keywords.size - missing.size) * 70.0 / keywords.size.coerceAtLeast(1) + words.size.coerceAtMost(30)).roundToInt()
    store.add("labSubmissions", obj("userId" to userId, "labId" to lab["id"], "activityType" to "writing", "text" to text, "score" to score))
    return obj("score" to score, "feedback" to if (missing.isEmpty()) "You used every keyword." else "Try to use: ${missing.joinToString(", ")}.")
}

/** Stand-in rule, as no speech scoring is at hand: a recording of the word scores 100, silence 0. */
private fun Call.scoreWord(): Obj {
    val parts = parts()
    val audio = parts.filterKeys { it !in setOf("text", "user_id", "activity_slug") }.values.firstOrNull() ?: ByteArray(0)
    val word = parts["text"]?.let { String(it) }.orEmpty()
    val heard = audio.size > WAV_HEADER
    store.add("wordScores", obj("userId" to userId, "text" to word, "activitySlug" to parts["activity_slug"]?.let { String(it) }, "bytes" to audio.size))
    return obj("score" to if (heard) 100 else 0, "feedback" to if (heard) "Well said: \"$word\"." else "Nothing was heard: record \"$word\" again.")
}

private const val WAV_HEADER = 44
