package com.fennotra.news.view.activities

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.activities.activityLab.ActivityLabType
import com.fennotra.news.view.activities.activityLab.ActivityLabViewModel

/**
 * The screen that hosts activity screens (VoxyActivityFragment): it hands them the resource's content
 * and receives their results.
 */
interface ActivityHandler {
    val resourceHelper: ResourceHelperRx?
    val body: String
    val audio: String?
    val resourceTitle: String
    val resourceId: String
    var correctStrings: ArrayList<String>
    val allStrings: List<VoxyString>
    val difficulty: String
    val quizzes: List<Quiz>?

    fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType) =
        finishCurrentActivity(correct, incorrect, type, ActivityCompleteInfo())

    fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType, extra: ActivityCompleteInfo) {}

    fun finishCurrentActivity(correctWordKeys: ArrayList<VoxyString>, incorrectWordKeys: ArrayList<VoxyString>, type: EActivityType) =
        finishCurrentActivity(correctWordKeys, incorrectWordKeys, type, ActivityCompleteInfo())

    fun finishCurrentActivity(
        correctWordKeys: ArrayList<VoxyString>,
        incorrectWordKeys: ArrayList<VoxyString>,
        type: EActivityType,
        extra: ActivityCompleteInfo
    ) = finishCurrentActivity(correctWordKeys.size, incorrectWordKeys.size, type, extra)

    fun showWordList(word: String) {}

    /** Leaves the current activity screen without a result. */
    fun simplifiedFinishCurrentActivity() {}

    /** A finished activity lab inside a lesson reports its right and wrong answers (the lab view model's results). */
    fun sendActivityLabResult(type: ActivityLabType) =
        ViewModelProvider(this as ViewModelStoreOwner)[ActivityLabViewModel::class.java].results
            .let { results -> finishCurrentActivity(results.count { it }, results.count { !it }, EActivityType.PICTUREHUNT) }
}
