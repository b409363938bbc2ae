// Stand-in for AChartEngine (org.achartengine, not served): the settings of a whole line chart
// (axes, labels, grid, margins) and the renderer of each series, in the dataset's order.
package org.achartengine.renderer

import android.graphics.Color
import android.graphics.Paint

class XYMultipleSeriesRenderer {
    internal val seriesRenderers = mutableListOf<XYSeriesRenderer>()

    var xAxisMin = 0.0
    var xAxisMax = 10.0
    var yAxisMin = 0.0
    var yAxisMax = 10.0

    /** About how many labels each axis gets. */
    var xLabels = 5
    var yLabels = 5
    var xLabelsColor = Color.LTGRAY
    internal var yLabelsColor = Color.LTGRAY
    internal var yLabelsAlign = Paint.Align.CENTER
    var yLabelsPadding = 0f
    var labelsTextSize = 10f

    /** Draws a grid line across the chart at each y label. */
    var isShowGridX = false
    internal var gridColor = Color.LTGRAY

    /** The colour around the plot area. */
    var marginsColor = Color.TRANSPARENT

    /** Top, left, bottom, right, in pixels. */
    internal var margins = intArrayOf(20, 30, 10, 20)
    internal var pointRadius = 3f

    /** This chart draws no legend; the flag is only kept. */
    var isShowLegend = false

    fun addSeriesRenderer(renderer: XYSeriesRenderer) {
        seriesRenderers.add(renderer)
    }

    fun setMargins(margins: IntArray) {
        this.margins = margins
    }

    fun setPointSize(size: Float) {
        pointRadius = size
    }

    /** The chart shows y labels on one axis only, so [axis] is always that one. */
    fun setYLabelsColor(axis: Int, color: Int) {
        yLabelsColor = color
    }

    fun setYLabelsAlign(align: Paint.Align) {
        yLabelsAlign = align
    }

    fun setGridColor(color: Int) {
        gridColor = color
    }

    // The chart neither pans nor zooms and takes no touches, so it already behaves as these ask
    // (and sits in a scrolling list without taking its scrolls).
    fun setPanEnabled(enabled: Boolean) {}

    fun setPanEnabled(x: Boolean, y: Boolean) {}

    fun setZoomEnabled(x: Boolean, y: Boolean) {}

    fun setInScroll(inScroll: Boolean) {}
}
