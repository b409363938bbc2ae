/*
 * Lists active goals, one row per track, each with the goal name and image, an average score, a
 * progress bar and a line chart of that track's score series. Series are looked up in trackScores
 * by track id at bind time, so each listed track needs an entry there. While tracks is empty, the
 * list shows three skeleton placeholder rows instead. Each bind builds a fresh chart view and
 * swaps it into the row's container.
 */
package com.fennotra.news.view.performance

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.fennotra.news.R
import com.fennotra.news.mixin.GlobalStore
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.model.Track

import kotlin.math.roundToInt

import org.achartengine.ChartFactory
import org.achartengine.chart.PointStyle
import org.achartengine.model.XYMultipleSeriesDataset
import org.achartengine.model.XYSeries
import org.achartengine.renderer.XYMultipleSeriesRenderer
import org.achartengine.renderer.XYSeriesRenderer
import org.jetbrains.anko.sdk27.coroutines.onClick

class ActiveGoalsAdapter(private val trackScores: HashMap<String, XYSeries>, private val tracks: List<Track>) : RecyclerView.Adapter<ActiveGoalsAdapter.ViewHolder>() {

    /**
     * The !! throws when trackScores has no series for the track at this position.
     */
    fun getGraph(position: Int): XYSeries {
        return trackScores[tracks[position].id]!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_active_goals_parent_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(if (tracks.isEmpty()) null else tracks[position], position)
    }

    /**
     * Three rows appear while there are no tracks; onBindViewHolder passes null for them, and bind
     * turns them into skeletons.
     */
    override fun getItemCount(): Int {
        return if (tracks.isNotEmpty()) {
            tracks.size
        } else {
            3
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var title: TextView
        lateinit var score: TextView
        lateinit var icon: ImageView
        lateinit var progress: ProgressBar
        lateinit var graph: LinearLayout

        /**
         * Views are looked up again on every bind, which sets the lateinit fields before anything
         * below reads them.
         */
        fun bind(track: Track?, position: Int) {
            title = itemView.findViewById(R.id.txt_skill_units_active_goal_title)
            score = itemView.findViewById(R.id.txt_skill_units_active_goal_score)
            icon = itemView.findViewById(R.id.img_skill_units_active_goal_image)
            progress = itemView.findViewById(R.id.progress_skill_units_active_goal_progress)
            graph = itemView.findViewById(R.id.chart_skill_units_active_goal_chart)

            // Skeleton rows return here and never reach getGraph or tracks; a real track turns the
            // skeleton off for a row that was a placeholder before.
            if (track == null) {
                (itemView as ViewGroup).enableSkeleton()
                return
            } else {
                (itemView as ViewGroup).disableSkeleton()
            }

            val graphSeries = getGraph(position)

            // xyMap values are the y scores; NaN points are left out of the sum but still counted
            // in itemCount. For scores 80, 90 and NaN, 170 / 3 = 56.67, shown as 57.
            val scoreSum = graphSeries.xyMap.values.filterNot { it.isNaN() }.sum()
            // With no points the division would give NaN, which roundToInt rejects with an
            // exception, so the average falls back to 0.
            val averageScore = if (graphSeries.itemCount > 0) scoreSum.div(graphSeries.itemCount).roundToInt() else 0


            title.text = track.goal!!.displayName
            score.text = "$averageScore% average"

            // A load still running for this row's earlier track must not fill it later.
            (icon.tag as? Target)?.let { Picasso.get().cancelRequest(it) }
            track.goal?.image?.let {
                val target = object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        icon.setImageBitmap(bitmap)
                    }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    }
                }
                // Picasso holds a Target only weakly, so keeping it in the view's tag stops it
                // from being collected before the bitmap arrives and lets the next bind cancel it.
                icon.tag = target
                Picasso.get()
                    .load(it)
                    .into(target)
            }

            // The bar shows how many points the series has, not the average; the click handler
            // compares that count with totalLessonCount.
            progress.progress = graphSeries.itemCount

            setupGraph(graphSeries, track)

            // adapterPosition is read at click time, so the check uses the row's current track;
            // the alert appears only once the point count reaches that track's lesson count.
            itemView.onClick {
                if (progress.progress >= tracks[adapterPosition].totalLessonCount) {
                    GlobalStore.alert("Hey Maverick!", "You currently have 0 lessons queued for this goal. Head over to the news tab to find something to level up your skills!")
                }
            }
        }

        /**
         * The chart has a fixed 0 to 100 score axis and an x axis from 0 to totalLessonCount.
         * Panning and zooming are off and in-scroll mode is on, so the chart sits inside the
         * scrolling list.
         */
        private fun setupGraph(graphSeries: XYSeries, track: Track) {
            val dataset = XYMultipleSeriesDataset()
            val multipleSeriesRenderer = XYMultipleSeriesRenderer()
            val displayMetrics = itemView.resources.displayMetrics

            dataset.addSeries(graphSeries)

            val seriesRenderer = XYSeriesRenderer()
            seriesRenderer.lineWidth = 4f
            seriesRenderer.setFillPoints(true)
            seriesRenderer.pointStyle = PointStyle.CIRCLE
            seriesRenderer.color = itemView.context.getColor(R.color.secondary)
            multipleSeriesRenderer.addSeriesRenderer(seriesRenderer)

            multipleSeriesRenderer.setPointSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, displayMetrics))
            multipleSeriesRenderer.yAxisMax = 100.0
            multipleSeriesRenderer.yAxisMin = 0.0
            multipleSeriesRenderer.xAxisMin = 0.0
            multipleSeriesRenderer.xAxisMax = track.totalLessonCount.toDouble()
            multipleSeriesRenderer.marginsColor = Color.argb(0, 0, 0, 0)
            // achartengine reads the margins as top, left, bottom, right, so the wider 26 dp left
            // margin leaves room for the right-aligned y labels.
            multipleSeriesRenderer.setMargins(intArrayOf(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, displayMetrics).toInt()
            ))
            multipleSeriesRenderer.isShowGridX = true
            multipleSeriesRenderer.setPanEnabled(false)
            multipleSeriesRenderer.setPanEnabled(false, false)
            multipleSeriesRenderer.setZoomEnabled(false, false)
            multipleSeriesRenderer.setInScroll(true)
            multipleSeriesRenderer.isShowLegend = false
            multipleSeriesRenderer.setPanEnabled(false)
            multipleSeriesRenderer.marginsColor = Color.argb(0, 0, 0, 0)
            multipleSeriesRenderer.isShowGridX = true
            multipleSeriesRenderer.setPanEnabled(false)
            multipleSeriesRenderer.setPanEnabled(false, false)
            multipleSeriesRenderer.setZoomEnabled(false, false)
            multipleSeriesRenderer.setInScroll(true)
            multipleSeriesRenderer.setYLabelsColor(0, itemView.context.getColor(R.color.gray_light))
            multipleSeriesRenderer.xLabelsColor = itemView.context.getColor(R.color.gray_light)
            multipleSeriesRenderer.labelsTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, displayMetrics)
            multipleSeriesRenderer.xLabels = 16
            multipleSeriesRenderer.yLabels = 10
            multipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT)
            multipleSeriesRenderer.yLabelsPadding = 5f
            multipleSeriesRenderer.setGridColor(itemView.context.getColor(R.color.gray_light))

            // The chart view keeps using this renderer, so settings changed after this line take
            // effect on the repaint.
            val chartView = ChartFactory.getLineChartView(itemView.context, dataset, multipleSeriesRenderer)

            multipleSeriesRenderer.isShowLegend = false
            multipleSeriesRenderer.setPanEnabled(false)
            multipleSeriesRenderer.marginsColor = Color.argb(0, 0, 0, 0)
            multipleSeriesRenderer.isShowGridX = true
            multipleSeriesRenderer.setPanEnabled(false)
            multipleSeriesRenderer.setPanEnabled(false, false)
            multipleSeriesRenderer.setZoomEnabled(false, false)
            multipleSeriesRenderer.setInScroll(true)
            chartView.repaint()

            multipleSeriesRenderer.setGridColor(itemView.context.getColor(R.color.gray_light))

            // Clearing the container first means a rebound row shows only this track's chart
            // rather than stacking it on the previous one.
            graph.removeAllViews()
            graph.addView(chartView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            chartView.repaint()
        }
    }
}
