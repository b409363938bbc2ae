// Stand-in for AChartEngine (org.achartengine, not served): the series one chart shows.
package org.achartengine.model

class XYMultipleSeriesDataset {
    internal val series = mutableListOf<XYSeries>()

    fun addSeries(series: XYSeries) {
        this.series.add(series)
    }
}
