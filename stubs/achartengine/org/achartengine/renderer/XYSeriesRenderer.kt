// Stand-in for AChartEngine (org.achartengine, not served): how one series is drawn.
package org.achartengine.renderer

import android.graphics.Color
import org.achartengine.chart.PointStyle

class XYSeriesRenderer {
    var color = Color.BLUE
    var lineWidth = 1f

    /** Null: the points get no mark, only the line. */
    var pointStyle: PointStyle? = null
    internal var pointsFilled = false

    fun setFillPoints(fill: Boolean) {
        pointsFilled = fill
    }
}
