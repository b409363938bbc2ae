/*
 * Stub server: sign-in (the stand-in of the sign-in service too), the user and their settings, the needs
 * analysis and the proficiency assessment.
 */
package stubserver

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID

private const val MIN_PASSWORD = 8

fun StubServer.accountRoutes() {
    route("POST", "/login", open = true) {
        val user = credentials(field("email"), field("password"))
        obj("token" to signIn(user), "userId" to user["id"])
    }
    route("POST", "/authentication/authn", open = true) {
        val user = credentials(json.str("username"), json.str("password"))
        // The reply carries only sessionToken. The sign-in service's authn API also returns a
        // status such as SUCCESS, an expiry time and the user's profile.
        obj("sessionToken" to newCode(user))
    }
    // The authorize call trades a session token (from authn or an e-mailed link) for the app's token.
    route("GET", "/oauth2/v1/authorize", open = true) {
        val cookies = parseForm(header("Cookie")?.replace("; ", "&"))
        // Here, client_id and redirect_uri only have to be present. An OAuth 2.0 authorization
        // server also checks that the client is registered and that redirect_uri is one registered
        // for it.
        if (q("client_id") == null || q("redirect_uri") == null ||
            cookies["okta-oauth-state"] != q("state") || cookies["okta-oauth-nonce"] != q("nonce")
        ) fail(400, "The authorize request doesn't match its state.")
        if (server.failedCodes >= MAX_FAILED_CODES) fail(429, "Too many attempts: ask for a new link later.")
        // A code here stays valid until it is used, with no expiry. The sign-in service's session
        // tokens are also single-use, but they expire shortly after they are issued.
        val id = server.sessionTokens.remove(q("sessionToken")) ?: run {
            server.failedCodes++
            fail(401, "The sign-in code is not valid.")
        }
        // The token comes back in a JSON body. An OAuth 2.0 authorize endpoint instead answers
        // with a redirect to redirect_uri, with the result in the redirect's query or fragment.
        obj("token" to signIn(store.user(id)!!), "userId" to id)
    }
    route("POST", "/email/send-auth-token", open = true) {
        userByEmail(field("email"))?.let {
            server.mail(it.str("email"), "${field("mobile_url_requester")}://${field("mobile_url_domain")}/login?token=${newCode(it)}")
        }
        obj()
    }
    route("POST", "/api/v0/reset-password/", open = true) {
        userByEmail(json.str("email"))?.let {
            server.mail(it.str("email"), "${server.baseUrl}reset-password/${UUID.randomUUID()}")
        }
        obj()
    }
    route("GET", "/api/v0/authentication/organization/user/{id}/", open = true) {
        instance(store.organization(userByEmail(param("id")) ?: fail(404, "User not found")))
    }
    route("GET", "/api/v0/authentication/organization/slug/{id}/", open = true) {
        instance(store.list("organizations").firstOrNull { it["slug"] == param("id") } ?: fail(404, "Organization not found"))
    }
    route("POST", "/post-enroll", open = true) { enroll() }
    route("GET", "/api/v0/languages/", open = true) { store.list("languages") }
    route("GET", "/logout") {
        server.tokens.values.removeAll { it == userId }
        setHeader("Set-Cookie", "${SESSION_COOKIE}=; Path=/; Max-Age=0")
        obj()
    }

    route("GET", "/api/v0/users/{user_id}") { userOut(own("user_id")) }
    route("PATCH", "/api/v0/users/{user_id}") {
        val user = own("user_id")
        listOf("firstName", "lastName", "locale", "timezone").forEach { key -> json[key]?.let { user[key] = it } }
        (json["TermsAndConditionIsRead"] as? Boolean)?.let { user["termsAndConditionIsRead"] = it }
        userOut(user)
    }
    route("GET", "/u/accept-terms-and-conditions/") {
        user["termsAndConditionIsRead"] = true
        obj()
    }
    route("PUT", "/api/v0/set-password/{id}") {
        own("id")["password"] = newPassword(json.str("password"))
        obj()
    }
    route("PUT", "/api/v0/update-password/{id}") {
        val user = own("id")
        if (user["password"] != json.str("oldPassword")) fail(400, "The current password is wrong.")
        user["password"] = newPassword(json.str("newPassword"))
        obj()
    }
    route("GET", "/api/v0/feature-flags") { store.features(user) }
    route("GET", "/api/v0/feature-configurations/") {
        store.organization(user).objs("featureConfigurations").let { page(it, 0, it.size) }
    }

    route("GET", "/api/v0/needs-analysis-progresses/{id}") {
        naOut(store.list("naProgresses").firstOrNull { it["id"] == intParam("id") && it["userId"] == userId } ?: fail(404, "Not found"))
    }
    route("PUT", "/api/v0/module-progresses/{id}/") { saveModule() }
    route("GET", "/api/v0/orientation/{user_id}/") {
        own("user_id")
        obj("features" to store.list("orientation"))
    }
    route("GET", "/api/v0/overview/{user_id}") { overview(own("user_id")) }

    route("GET", "/activities/api/get-vpa-lesson") { vpaLesson() }
    route("POST", "/activities/api/set-assessment-level-for-initial-vpa/") {
        vpaProgress()["difficulty"] = form["difficulty"]
        obj()
    }
    route("POST", "/activities/api/answer-vpa-question/") { answerVpa() }
    route("GET", "/guide/api/vpa_scores/") { scores(userId) }
    route("GET", "/api/v0/user_vpas/") {
        if (q("user_id")?.toIntOrNull() != userId) fail(403, "Not allowed")
        scores(userId).let { page(it, 0, it.size) }
    }
    route("POST", "/api/v0/users/{user_id}/dismiss-vpa") {
        val user = own("user_id")
        if (user.bool("hasBlockedVpa")) fail(400, "The assessment can't be put off any more.")
        user["mustTakeVpa"] = false
        obj()
    }
}

const val SESSION_COOKIE = "session_auth"
private const val MAX_FAILED_CODES = 3

private fun Call.userByEmail(email: String) = store.list("users").firstOrNull { it.str("email").equals(email.trim(), true) }

private fun Call.credentials(email: String, password: String): Obj =
    userByEmail(email)?.takeIf { it["password"] == password } ?: fail(401, "The e-mail or the password is wrong.")

/** A new token for [user], also handed out as the session cookie, followed by a CSRF cookie. */
private fun Call.signIn(user: Obj): String {
    val token = UUID.randomUUID().toString().replace("-", "")
    server.tokens[token] = user.int("id")
    server.failedCodes = 0
    setHeader("Set-Cookie", "$SESSION_COOKIE=$token; Path=/; HttpOnly")
    setHeader("Set-Cookie", "csrftoken=${UUID.randomUUID()}; Path=/")
    return token
}

/** A one-time session token, as the sign-in service's authn call and its e-mailed links carry. */
private fun Call.newCode(user: Obj): String =
    UUID.randomUUID().toString().take(8).also { server.sessionTokens[it] = user.int("id") }

/** The signed-in user when the path's id is theirs. */
private fun Call.own(name: String): Obj = user.takeIf { intParam(name) == userId } ?: fail(403, "Not allowed")

private fun newPassword(password: String) =
    password.takeIf { it.length >= MIN_PASSWORD } ?: fail(400, "The password must have at least $MIN_PASSWORD characters.")

private fun instance(org: Obj) = obj("imageUrl" to org["imageUrl"], "customSupportUrl" to org["customSupportUrl"])

fun Call.userOut(user: Obj): Obj = user.without("password", "features", "organizationId").apply {
    val org = store.organization(user)
    this["organization"] = org.filterKeys { it in setOf("id", "name", "imageUrl", "termsAndConditionsUrl") }
    this["scaleLevels"] = store.list("scaleLevels")
}

/** Field errors by field name, as the activation screen shows them. */
private fun Call.enroll(): Obj {
    val errors = mutableMapOf<String, List<String>>()
    val org = store.list("organizations").firstOrNull { it["accessCode"] == form["access_code"]?.trim() }
    if (org == null) errors["access_code"] = listOf("This access code is not valid.")
    listOf("first_name", "last_name").filter { form[it].isNullOrBlank() }.forEach { errors[it] = listOf("This field is required.") }
    val email = form["email"].orEmpty().trim()
    if (!email.contains("@")) errors["email"] = listOf("Enter a valid e-mail address.")
    else if (userByEmail(email) != null) errors["email"] = listOf("A user with this e-mail already exists.")
    if (form["password"].orEmpty().length < MIN_PASSWORD) errors["password"] = listOf("The password must have at least $MIN_PASSWORD characters.")
    if (errors.isNotEmpty()) throw HttpError(400, errors)
    store.add("users", obj(
        "id" to store.nextId("users"), "email" to email, "password" to form["password"],
        "firstName" to form["first_name"], "lastName" to form["last_name"], "nativeLanguage" to form["native_language"],
        "phoneNumber" to form["phone_number"], "organizationId" to org!!["id"], "locale" to "en", "timezone" to "UTC",
        "learningLanguageId" to store.list("languages").firstOrNull { it["code"] == "en" }?.get("id"),
        "termsAndConditionIsRead" to false, "tutoringCreditsAvailable" to org.int("initialCredits"),
    ))
    return obj()
}

private fun Call.naOut(progress: Obj) = obj("id" to progress["id"], "moduleProgresses" to progress.objs("moduleProgresses").map { item ->
    val module = store.find("naModules", item["moduleId"]) ?: obj()
    obj("id" to item["id"], "isComplete" to item.bool("isComplete"), "module" to module.without("question").apply {
        this["question"] = module.objs("question").map { q -> q + ("questionProgresses" to item.objs("answers").filter { it["questionId"] == q["id"] }) }
    })
})

/** Saves a module's answers (rejecting a required question left empty), or marks it done without answers. */
private fun Call.saveModule(): Obj {
    val item = store.list("naProgresses").filter { it["userId"] == userId }.flatMap { it.objs("moduleProgresses") }
        .firstOrNull { it["id"] == intParam("id") } ?: fail(404, "Not found")
    @Suppress("UNCHECKED_CAST")
    val module = json["module"] as? Obj
    if (module != null) {
        val template = store.find("naModules", item["moduleId"]) ?: fail(404, "Not found")
        val given = module.objs("question").flatMap { it.objs("questionProgresses") }
        val errors = mutableListOf<Obj>()
        val answers = template.objs("question").flatMap { q ->
            val options = q.objs("options").map { it["id"] }
            val chosen = given.filter { it.int("questionId") == q.int("id") && it.intOrNull("optionId") in options }
                .map { obj("questionId" to q["id"], "optionId" to it.int("optionId")) }.distinct()
            when {
                chosen.isEmpty() && q.bool("isRequired") -> errors += obj("questionId" to q["id"], "message" to "This question is required.")
                chosen.size > 1 && q["type"] != "multi_select" -> errors += obj("questionId" to q["id"], "message" to "Choose only one answer.")
            }
            chosen
        }
        if (errors.isNotEmpty()) throw HttpError(400, obj("errors" to errors))
        item["answers"] = answers
    } else if (json.intOrNull("module") != item["moduleId"]) {
        throw HttpError(400, obj("nonFieldErrors" to listOf("This module is not part of the progress.")))
    }
    item["isComplete"] = json["isComplete"] != false
    return obj("id" to item["id"], "isComplete" to item["isComplete"])
}

/** The plan shown after the needs analysis: level, assigned and recommended units, classes. */
private fun Call.overview(user: Obj): Obj {
    val texts = store.obj("overview")
    val features = store.features(user)
    val progresses = store.list("unitProgresses").filter { it["userId"] == userId && it.bool("active") }
    fun unitItems(units: List<Obj>) = units.map { obj("unitName" to it["title"], "unitImageUrl" to it["imageUrl"]) }
    val level = store.list("scaleLevels").firstOrNull { it.int("offset") == user.int("scaleLevel") }
    return obj(
        "title" to texts["title"],
        "level" to level?.let { texts.obj("level") + obj("name" to it["name"], "message" to it["description"]) },
        "autoAssignedUnits" to texts.obj("autoAssignedUnits") + ("units" to unitItems(progresses.mapNotNull { store.find("units", it["unitId"]) })),
        "recommendedUnits" to texts.obj("recommendedUnits") + ("units" to unitItems(
            store.list("units").filter { u -> progresses.none { it["unitId"] == u["id"] } }
                .sortedBy { kotlin.math.abs(it.double("quantum") - (level?.double("startValue") ?: 0.0)) }.take(3)
        )),
        "privateClasses" to texts.obj("privateClasses") + obj(
            "hasPrivateTutoringEnabled" to features.bool("hasPrivateTutoringEnabled"),
            "hours" to user.int("tutoringCreditsAvailable") * 15 / 60,
        ),
        "groupClasses" to texts.obj("groupClasses") + obj(
            "hasGroupTutoringEnabled" to features.bool("hasGroupClassEnabled"),
            "groupSessionsLimit" to store.organization(user).int("groupSessionsLimit"),
        ),
    )
}

/** The user's assessment attempt: the answers so far. */
private fun Call.vpaProgress(): Obj = store.list("vpaProgresses").firstOrNull { it["userId"] == userId }
    ?: store.add("vpaProgresses", obj("userId" to userId, "answers" to mutableListOf<Obj>()))

private fun Call.vpaLesson(): Obj {
    val questions = store.obj("vpa").objs("questions")
    val progress = vpaProgress()
    // A finished attempt starts over once the next assessment is due.
    if (progress.objs("answers").size >= questions.size && user.int("daysTillNextAssessment") == 0 && progress.bool("scored")) {
        progress["answers"] = mutableListOf<Obj>()
        progress["scored"] = false
    }
    return obj("resource" to obj(
        "vpa" to obj("current" to obj("startOffset" to progress.objs("answers").size, "questionsNumber" to questions.size)),
        "questions" to questions,
        "remainingToleranceDays" to user["remainingToleranceDays"],
        "canDismissVpa" to !user.bool("hasBlockedVpa"),
    ))
}

/** Takes the answer to the current question (its right answer's text or index); the last one scores the attempt. */
private fun Call.answerVpa(): Obj {
    val vpa = store.obj("vpa")
    val questions = vpa.objs("questions")
    val progress = vpaProgress()
    val answers = progress.objs("answers")
    val question = questions.getOrNull(answers.size) ?: fail(400, "The assessment is finished.")
    if (json["questionId"] != question["id"]) fail(400, "That is not the current question.")
    val quiz = question.objs("quiz").getOrNull(question.int("quizOffset")) ?: obj()
    val right = quiz.values<String>("answers").getOrNull(quiz.int("correctAnswer"))
    val answer = json.str("answer").trim()
    answers += obj("questionId" to question["id"], "section" to question["section"], "answer" to answer,
        "correct" to (answer.equals(right, true) || answer == quiz.int("correctAnswer").toString()))
    if (answers.size == questions.size) {
        val quanta = listOf("grammar", "listening", "reading").associateWith { section ->
            answers.filter { it.str("section").equals(section, true) }.let { list -> if (list.isEmpty()) 0.0 else list.count { it.bool("correct") }.toDouble() / list.size }
        }
        val total = quanta.values.average()
        val levels = store.list("scaleLevels")
        fun level(q: Double) = levels.lastOrNull { q >= it.double("startValue") } ?: levels.first()
        store.add("vpaScores", obj("userId" to userId, "results" to obj(
            "adjustedScore" to total * vpa.int("maxScore"),
            "dateCompleted" to LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")),
            "sectionQuanta" to quanta + ("total" to total),
            "sectionLevels" to quanta.mapValues { level(it.value)["name"] } + ("total" to level(total)["name"]),
        )))
        progress["scored"] = true
        user["mustTakeVpa"] = false
        user["scaleLevel"] = level(total)["offset"]
        user["daysTillNextAssessment"] = vpa.int("daysBetween")
    }
    return obj()
}

private fun Call.scores(id: Int) = store.list("vpaScores").filter { it["userId"] == id }.map { obj("results" to it["results"]) }
