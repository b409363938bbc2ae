package com.fennotra.news.view.needsAnalysis

import android.content.Context
import android.content.Intent
import com.fennotra.news.mixin.Interactors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Loads the questionnaire again from the server and opens it afresh. */
fun reloadProgress(context: Context) {
    GlobalScope.launch(Dispatchers.Main) {
        try {
            val progress = Interactors.client.getNeedsAnalysisProgress()
            context.startActivity(
                NeedsAnalysisTabActivity.newInstance(context, progress)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        } catch (t: Throwable) {
            // the questionnaire on screen stays as it is
        }
    }
}
