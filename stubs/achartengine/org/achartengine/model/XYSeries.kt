// Stand-in for AChartEngine (org.achartengine, not served): one named series of (x, y) points.
package org.achartengine.model

import java.util.SortedMap
import java.util.TreeMap

class XYSeries(val title: String) {
    /** The points by x, in ascending order; a NaN y leaves a gap in the line. */
    val xyMap: SortedMap<Double, Double> = TreeMap()

    val itemCount: Int get() = xyMap.size

    fun add(x: Double, y: Double) {
        xyMap[x] = y
    }
}
