package de.sydatia.schwangerschaft.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base view for graphs: lays out the title and the axis labels, draws the grid and leaves the
 * remaining area to {@link #drawSeries}.
 */
public abstract class GraphView extends View {

    /**
     * One point of a series.
     */
    public static class GraphViewData {
        private final double valueX;
        private final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }

        public double getX() {
            return valueX;
        }

        public double getY() {
            return valueY;
        }
    }

    /**
     * Number of horizontal grid lines, including the top and bottom edge of the graph area.
     */
    private static final int GRID_LINES = 5;

    private final String mTitle;
    private final GraphViewStyle mGraphViewStyle = new GraphViewStyle();
    private final List<GraphViewSeries> mSeries = new ArrayList<GraphViewSeries>();
    private boolean mShowVerticalLabels = true;
    private boolean mShowHorizontalLabels = true;
    private CustomLabelFormatter mCustomLabelFormatter;

    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private final NumberFormat mDefaultFormat = NumberFormat.getNumberInstance();
    /**
     * Space in pixels between a text and what it belongs to.
     */
    private final float mGap;

    public GraphView(Context context, String title) {
        super(context);
        mTitle = title == null ? "" : title;
        mGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
        mGraphViewStyle.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        mDefaultFormat.setMaximumFractionDigits(2);
        mLabelPaint.setColor(Color.DKGRAY);
        mGridPaint.setStrokeWidth(1);
    }

    public GraphViewStyle getGraphViewStyle() {
        return mGraphViewStyle;
    }

    public void setShowVerticalLabels(boolean showVerticalLabels) {
        mShowVerticalLabels = showVerticalLabels;
        invalidate();
    }

    public void setShowHorizontalLabels(boolean showHorizontalLabels) {
        mShowHorizontalLabels = showHorizontalLabels;
        invalidate();
    }

    public void setCustomLabelFormatter(CustomLabelFormatter customLabelFormatter) {
        mCustomLabelFormatter = customLabelFormatter;
        invalidate();
    }

    public void addSeries(GraphViewSeries series) {
        mSeries.add(series);
        invalidate();
    }

    /**
     * The label for a value: the custom formatter's text, or the plain number when there is no
     * formatter or it returns null.
     */
    protected String formatLabel(double value, boolean isValueX) {
        if (mCustomLabelFormatter != null) {
            String label = mCustomLabelFormatter.formatLabel(value, isValueX);
            if (label != null) {
                return label;
            }
        }
        return mDefaultFormat.format(value);
    }

    /**
     * The largest y value over all series, or 0 when there are no points or none is positive.
     */
    protected double getMaxY() {
        double max = 0;
        for (GraphViewSeries series : mSeries) {
            for (GraphViewData data : series.values) {
                if (data != null && data.getY() > max) {
                    max = data.getY();
                }
            }
        }
        return max;
    }

    /**
     * Draws the series into the given graph area (in pixels of this view).
     */
    protected abstract void drawSeries(Canvas canvas, List<GraphViewSeries> series,
            float left, float top, float right, float bottom);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float textSize = mGraphViewStyle.getTextSize();
        mLabelPaint.setTextSize(textSize);

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();

        if (mTitle.length() > 0) {
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mTitle, (left + right) / 2, top + textSize, mLabelPaint);
            top += textSize + mGap;
        }

        if (mShowHorizontalLabels) {
            // The x values of the first and last point of the first series, under the graph.
            GraphViewData first = null;
            GraphViewData last = null;
            if (!mSeries.isEmpty() && mSeries.get(0).values.length > 0) {
                GraphViewData[] values = mSeries.get(0).values;
                first = values[0];
                last = values[values.length - 1];
            }
            if (first != null && last != null) {
                float baseline = bottom - mGap;
                bottom -= textSize + 2 * mGap;
                float labelLeft = left;
                if (mShowVerticalLabels) {
                    labelLeft += verticalLabelWidth();
                }
                mLabelPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(formatLabel(first.getX(), true), labelLeft, baseline, mLabelPaint);
                mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(formatLabel(last.getX(), true), right, baseline, mLabelPaint);
            }
        }

        if (mShowVerticalLabels) {
            // The top and the bottom of the y range, right-aligned left of the graph.
            float width = verticalLabelWidth();
            mLabelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(formatLabel(getMaxY(), false), left + width - mGap, top + textSize, mLabelPaint);
            canvas.drawText(formatLabel(0, false), left + width - mGap, bottom, mLabelPaint);
            left += width;
        }

        if (right <= left || bottom <= top) {
            return;
        }

        int gridColor = mGraphViewStyle.getGridColor();
        if (Color.alpha(gridColor) != 0) {
            mGridPaint.setColor(gridColor);
            for (int i = 0; i < GRID_LINES; i++) {
                float y = top + (bottom - top) * i / (GRID_LINES - 1);
                canvas.drawLine(left, y, right, y, mGridPaint);
            }
        }

        drawSeries(canvas, mSeries, left, top, right, bottom);
    }

    private float verticalLabelWidth() {
        float maxWidth = mLabelPaint.measureText(formatLabel(getMaxY(), false));
        float zeroWidth = mLabelPaint.measureText(formatLabel(0, false));
        return Math.max(maxWidth, zeroWidth) + 2 * mGap;
    }
}
