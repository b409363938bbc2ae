/*
 * Shows the active tracks, each paired with a chart series built from its scores. The list starts
 * with an empty adapter. A coroutine tied to the view lifecycle then fetches tracks and scores on
 * the IO dispatcher, blocking on the two Rx calls one after the other. It builds one XYSeries per
 * track id and swaps in a filled adapter; any failure removes the adapter.
 */
package com.fennotra.news.view.performance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.view.base.VoxyFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.achartengine.model.XYSeries

/**
 * The active goals: each track with its lesson scores as a line, placeholder rows until they
 * arrive.
 */
class ActiveGoalsFragment : VoxyFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Empty series and tracks, so the list shows nothing until the load finishes.
            adapter = ActiveGoalsAdapter(HashMap(), emptyList())
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val (tracks, scores) = withContext(Interactors.iCoroutine.IO) {
                    Interactors.client.getActiveTracks().blockingFirst().tracks to
                        Interactors.client.getScores().blockingFirst().scores
                }
                val series = HashMap<String, XYSeries>()
                tracks.forEach { track ->
                    series[track.id] = XYSeries(track.goal?.displayName.orEmpty()).apply {
                        // The score's index becomes the x value. Scores [70, 85] give the points
                        // (0, 70) and (1, 85). A track with no entry in scores gets an empty
                        // series.
                        scores[track.id].orEmpty().forEachIndexed { index, score -> add(index.toDouble(), score) }
                    }
                }
                (view as RecyclerView).adapter = ActiveGoalsAdapter(series, tracks)
            } catch (t: Throwable) {
                (view as RecyclerView).adapter = null
            }
        }
    }
}
