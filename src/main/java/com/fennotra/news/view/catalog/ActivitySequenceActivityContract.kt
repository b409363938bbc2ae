package com.fennotra.news.view.catalog

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.units.ActivitySequenceActivity

/**
 * Plays a unit's lesson (the unit and the lesson id) and hands back the ids of the lessons the
 * user finished.
 */
class ActivitySequenceActivityContract : ActivityResultContract<Pair<UnitProgress, String>, ArrayList<String>?>() {

    override fun createIntent(context: Context, input: Pair<UnitProgress, String>): Intent =
        ActivitySequenceActivity.newInstance(context, input.first.unitTitle, input.first.trackId, input.second)

    override fun parseResult(resultCode: Int, intent: Intent?): ArrayList<String>? =
        intent?.getStringArrayListExtra("passedLessonsId")
}
