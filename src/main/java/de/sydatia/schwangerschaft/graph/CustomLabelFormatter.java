package de.sydatia.schwangerschaft.graph;

/**
 * Turns a graph value into the text shown for it, e.g. the value written on top of a bar.
 */
public interface CustomLabelFormatter {

    /**
     * @param value   the value to show
     * @param isValueX true for a value on the x axis, false for a y value
     * @return the label text
     */
    String formatLabel(double value, boolean isValueX);
}
