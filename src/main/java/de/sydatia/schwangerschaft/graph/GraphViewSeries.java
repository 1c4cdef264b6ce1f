package de.sydatia.schwangerschaft.graph;

import android.graphics.Color;

/**
 * One row of values for a {@link GraphView}, drawn in the colour of its style.
 */
public class GraphViewSeries {

    /**
     * How a series is drawn.
     */
    public static class GraphViewSeriesStyle {
        /**
         * Used when the series was built without a style.
         */
        public int color = Color.rgb(0, 119, 204);

        public GraphViewSeriesStyle() {
        }
    }

    final String description;
    final GraphViewSeriesStyle style;
    final GraphView.GraphViewData[] values;

    /**
     * @param description a name for the series (not drawn)
     * @param style       the drawing style; null uses the default colour
     * @param values      the points, in the order they are drawn; null means no points
     */
    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphView.GraphViewData[] values) {
        this.description = description;
        // After construction neither style nor values is null, so drawing code needs no null
        // checks for them.
        this.style = style != null ? style : new GraphViewSeriesStyle();
        this.values = values != null ? values : new GraphView.GraphViewData[0];
    }
}
