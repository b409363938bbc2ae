// Stand-in for AChartEngine (org.achartengine, not served): makes the views of charts.
package org.achartengine

import android.content.Context
import org.achartengine.model.XYMultipleSeriesDataset
import org.achartengine.renderer.XYMultipleSeriesRenderer

object ChartFactory {
    /** A line chart of each series of [dataset], drawn as the renderer of the same index says. */
    @JvmStatic
    fun getLineChartView(context: Context, dataset: XYMultipleSeriesDataset, renderer: XYMultipleSeriesRenderer) =
        GraphicalView(context, dataset, renderer)
}
