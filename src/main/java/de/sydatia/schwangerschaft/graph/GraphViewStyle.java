package de.sydatia.schwangerschaft.graph;

import android.graphics.Color;

/**
 * Colours and sizes shared by everything a {@link GraphView} draws besides the series.
 */
public class GraphViewStyle {

    private int gridColor = Color.LTGRAY;
    /**
     * A pixel size, so it is not scaled by screen density.
     */
    private float textSize = 30f;

    /**
     * Package-private: only the graph package creates a style; other code changes it through the
     * setters.
     */
    GraphViewStyle() {
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    /**
     * Text size in pixels for the title, the axis labels and the values on top of bars.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    int getGridColor() {
        return gridColor;
    }

    float getTextSize() {
        return textSize;
    }
}
