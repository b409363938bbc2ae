/*
 * Fetches the overview and hands it to the overview screen, then closes itself either way, so it
 * only stands between the questionnaire and the overview.
 */
package com.fennotra.news.view.needsAnalysis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.NeedsAnalysisProgress.ModuleProgressesItem
import com.fennotra.news.view.base.VoxyActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shown while the plan the answers lead to is put together: the overview is fetched and opened
 * with the last module's progress ("progress").
 */
class PersonalizingActivity : VoxyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personalizing_activity)
        launch {
            val overview = try {
                // A thrown error and an empty body both become null and end in a toast.
                withContext(Interactors.iCoroutine.IO) { Interactors.client.getOverview().execute().body() }
            } catch (t: Throwable) {
                null
            }
            if (overview == null) {
                Toast.makeText(this@PersonalizingActivity, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
            } else {
                // Passes on this activity's own extras, the progress put in by newInstance, or an
                // empty bundle when there are none.
                startActivity(NeedsAnalysisOverviewActivity.newInstance(this@PersonalizingActivity, intent.extras ?: Bundle(), overview))
            }
            finish()
        }
    }

    companion object {
        fun newInstance(context: Context, progress: ModuleProgressesItem) =
            Intent(context, PersonalizingActivity::class.java).putExtra("progress", progress)
    }
}
