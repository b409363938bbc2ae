// Stand-in for AChartEngine (org.achartengine, not served): the view that draws a line chart. It
// reads its dataset and renderer on every draw, so later changes show after repaint().
package org.achartengine

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import org.achartengine.chart.PointStyle
import org.achartengine.model.XYMultipleSeriesDataset
import org.achartengine.renderer.XYMultipleSeriesRenderer
import kotlin.math.ceil

@SuppressLint("ViewConstructor")
class GraphicalView(
    context: Context,
    private val dataset: XYMultipleSeriesDataset,
    private val renderer: XYMultipleSeriesRenderer
) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun repaint() = postInvalidate()

    override fun onDraw(canvas: Canvas) {
        val r = renderer
        val (top, left, bottom, right) = r.margins
        val plotLeft = left.toFloat()
        val plotTop = top.toFloat()
        val plotRight = (width - right).toFloat()
        val plotBottom = (height - bottom).toFloat()
        val xRange = (r.xAxisMax - r.xAxisMin).takeIf { it > 0 } ?: 1.0
        val yRange = (r.yAxisMax - r.yAxisMin).takeIf { it > 0 } ?: 1.0
        fun px(x: Double) = plotLeft + ((x - r.xAxisMin) / xRange * (plotRight - plotLeft)).toFloat()
        fun py(y: Double) = plotBottom - ((y - r.yAxisMin) / yRange * (plotBottom - plotTop)).toFloat()

        canvas.drawColor(r.marginsColor)
        paint.strokeWidth = 1f
        paint.textSize = r.labelsTextSize

        paint.style = Paint.Style.FILL
        paint.color = r.yLabelsColor
        paint.textAlign = r.yLabelsAlign
        for (y in labelValues(r.yAxisMin, r.yAxisMax, r.yLabels)) {
            canvas.drawText(label(y), plotLeft - r.yLabelsPadding, py(y) + r.labelsTextSize / 3, paint)
        }
        paint.color = r.xLabelsColor
        paint.textAlign = Paint.Align.CENTER
        for (x in labelValues(r.xAxisMin, r.xAxisMax, r.xLabels)) {
            canvas.drawText(label(x), px(x), plotBottom + r.labelsTextSize * 1.2f, paint)
        }

        paint.color = r.gridColor
        if (r.isShowGridX) {
            for (y in labelValues(r.yAxisMin, r.yAxisMax, r.yLabels)) canvas.drawLine(plotLeft, py(y), plotRight, py(y), paint)
        }
        canvas.drawLine(plotLeft, plotBottom, plotRight, plotBottom, paint)
        canvas.drawLine(plotLeft, plotTop, plotLeft, plotBottom, paint)

        // zip drops any series that has no renderer at the same index, or any renderer that has no
        // series, without a word; in AChartEngine, the line chart factory rejects a dataset and
        // renderer whose series counts differ and throws.
        dataset.series.zip(r.seriesRenderers).forEach { (series, seriesRenderer) ->
            val points = series.xyMap.entries.toList()
            paint.color = seriesRenderer.color
            paint.strokeWidth = seriesRenderer.lineWidth
            paint.style = Paint.Style.STROKE
            val line = Path()
            var drawing = false
            for ((x, y) in points) {
                if (y.isNaN()) {
                    drawing = false
                } else if (drawing) {
                    line.lineTo(px(x), py(y))
                } else {
                    line.moveTo(px(x), py(y))
                    drawing = true
                }
            }
            canvas.drawPath(line, paint)
            if (seriesRenderer.pointStyle == PointStyle.CIRCLE) {
                paint.style = if (seriesRenderer.pointsFilled) Paint.Style.FILL else Paint.Style.STROKE
                for ((x, y) in points) if (!y.isNaN()) canvas.drawCircle(px(x), py(y), r.pointRadius, paint)
            }
        }
    }

    /** From min to max in whole steps, about [count] of them. */
    private fun labelValues(min: Double, max: Double, count: Int): List<Double> {
        val step = ceil((max - min) / count.coerceAtLeast(1)).coerceAtLeast(1.0)
        return generateSequence(min) { it + step }.takeWhile { it <= max }.toList()
    }

    private fun label(value: Double) =
        if (value == Math.floor(value)) value.toLong().toString() else "%.1f".format(value)
}
