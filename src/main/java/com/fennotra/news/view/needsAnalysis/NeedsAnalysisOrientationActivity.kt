/*
 * Shows the plan's features as cards. Next fetches the questionnaire progress, marks its first
 * module done on the server, fetches the progress again and opens the tab screen with it. Both
 * steps hide the spinner whether they succeed or fail, and show a toast on failure.
 */
package com.fennotra.news.view.needsAnalysis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.api.VoxyApiHelper
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.view.base.VoxyActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The first step of the needs analysis: the features of the user's plan as cards. Next marks
 * this first module done and opens the questionnaire.
 */
class NeedsAnalysisOrientationActivity : VoxyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.needs_analysis_orientation_activity)
        val list = findViewById<RecyclerView>(R.id.vList)
        val progress = findViewById<View>(R.id.progress)
        val next = findViewById<View>(R.id.startButton)
        list.layoutManager = LinearLayoutManager(this)
        launch {
            try {
                // The adapter is set only on success; on failure the list stays empty.
                list.adapter = OrientationAdapter(this@NeedsAnalysisOrientationActivity, Interactors.client.getOrientation().features)
            } catch (t: Throwable) {
                Toast.makeText(this@NeedsAnalysisOrientationActivity, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
            }
            progress.gone()
        }
        next.onClick {
            progress.visible()
            try {
                // An empty module list makes first() throw, which ends in the toast; a module
                // without an id is sent as 0.
                val firstModule = Interactors.client.getNeedsAnalysisProgress().moduleProgresses.orEmpty().first()
                withContext(Interactors.iCoroutine.IO) {
                    VoxyApiHelper.updateNeedsAnalysisProgress(firstModule.module.id ?: 0, firstModule.id)
                }
                // Fetched again so the tab screen gets the progress with the first module already
                // marked; finish removes this screen from the back stack.
                startActivity(NeedsAnalysisTabActivity.newInstance(this@NeedsAnalysisOrientationActivity, Interactors.client.getNeedsAnalysisProgress()))
                finish()
            } catch (t: Throwable) {
                Toast.makeText(this@NeedsAnalysisOrientationActivity, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
            }
            progress.gone()
        }
    }

    companion object {
        fun newInstance(context: Context) = Intent(context, NeedsAnalysisOrientationActivity::class.java)
    }
}
