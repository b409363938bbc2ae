package com.fennotra.news.lessons

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.fennotra.news.AppController
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.texts
import com.fennotra.news.view.catalog.CatalogUnitsViewModel
import com.fennotra.news.view.units.ActivitySequenceActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** A lesson open in ActivitySequenceActivity, played through its views as a user would. */
class LessonScreen(val rule: AppRule, val screen: Activity, val id: String) {
    val shown get() = texts(screen.window.decorView)
    val question get() = screen.findViewById<TextView>(R.id.vActivityQuestion).text.toString()
    /** The fragment of the activity on screen. */
    val current get() = (screen as FragmentActivity).supportFragmentManager.findFragmentByTag("current")!!
    /** What the server holds of this lesson's activity reports by the signed-in user (the seed has others'). */
    val reports get() = rule.server.store.list("activityReports").filter { it["resourceId"] == id && it["userId"] in rule.server.tokens.values }

    /** The right and total answers of the report the server got last, once it has [count]. */
    fun reported(count: Int = 1): Pair<Any?, Any?> {
        rule.waitFor { reports.size >= count }
        return reports.last().let { it["correct"] to it["total"] }
    }

    fun view(text: String, root: View = screen.window.decorView): View =
        find(root, text) ?: error("no \"$text\" in ${texts(root)}")

    fun tap(text: String) = tap(view(text))

    fun tap(view: View) {
        view.performClick()
        rule.waitFor { true }
    }

    /** Taps Start; the screen shows the activity [lateMs] later (real time). */
    fun start(lateMs: Long = 0) {
        rule.waitFor { screen.findViewById<View>(R.id.btn_lesson_loading_activity_start)?.run { isShown && isEnabled } == true }
        screen.findViewById<View>(R.id.btn_lesson_loading_activity_start).performClick()
        Thread.sleep(lateMs)
        rule.waitFor { true }
    }

    /** The choices of the current question. */
    val options get() = texts(screen.findViewById(R.id.vActivityOptions))

    /** Taps [right], or with [wrongly] another choice. */
    fun choose(right: String, wrongly: Boolean = false) = tap(if (wrongly) options.first { it != right } else right)

    /** Taps the letters of [word] in order, or with [wrongly] backwards, then waits for the next word. */
    fun unscramble(word: String, wrongly: Boolean = false) {
        val row = screen.findViewById<View>(R.id.rowWrapper)
        word.replace(" ", "").let { if (wrongly) it.reversed() else it }.forEach { tap(find(row, it.toString())!!) }
        later()
    }

    fun next() = tap(screen.findViewById<View>(R.id.vActivityNext))

    fun type(answer: String) {
        screen.findViewById<EditText>(R.id.vActivityInput).setText(answer)
        next()
    }

    fun tool(item: Int) = screen.findViewById<Toolbar>(R.id.vBottomBar).menu.performIdentifierAction(item, 0)
        .also { rule.waitFor { true } }

    /** Lets [ms] of the screen's time pass. */
    fun later(ms: Long = 2000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the screen's time run (a video plays) until [done] holds. */
    fun playUntil(done: () -> Boolean) = rule.waitFor { later(100); done() }

    /** The lesson's word shown as [definition]. */
    fun word(definition: String) = words.first { it.definition == definition }.text!!

    val words get() = AppController.get().dataHelper.lessons.getValue(id).resource!!.strings!!
}

fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.children?.flatMap { all(it) }?.toList() ?: emptyList())

fun find(view: View, text: String): View? = when {
    !view.isShown -> null
    view is TextView && view.isEnabled && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
    else -> null
}

/**
 * Signs in, opens lesson [id] as the catalog does (stored on the device, then the player) and, with
 * [at], as if the user had done its first [at] activities before.
 */
fun AppRule.openLesson(id: String, at: Int = 0, email: String = "tester@example.com", password: String = "tester123"): LessonScreen {
    val home = signIn(email, password)
    if (at > 0) doneBefore(email, id, at)
    runBlocking { CatalogUnitsViewModel.storeLesson(id) }
    return LessonScreen(this, launch(ActivitySequenceActivity.LessonActivityContract().createIntent(home, id)), id)
}

/** The server's record that the user [email] did the first [count] activities of lesson [id]. */
fun AppRule.doneBefore(email: String, id: String, count: Int) {
    val user = server.store.list("users").first { it["email"] == email }["id"]
    val size = (server.store.find("lessons", id)!!["activitySequence"] as List<*>).size
    server.store.add("lessonProgresses", mutableMapOf("userId" to user, "lessonId" to id, "activityProgresses" to
        MutableList(size) { mutableMapOf<String, Any?>("id" to 100 + it, "isComplete" to (it < count)) }))
}
