package de.sydatia.schwangerschaft.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import java.util.List;

/**
 * Draws one bar per point. Bar heights are relative to the largest value of all series, so the
 * largest value fills the graph height below the room kept for its label. Each non-zero value is
 * written on top of its bar.
 */
public class BarGraphView extends GraphView {

    private int mValuesOnTopColor = Color.DKGRAY;

    private final Paint mBarPaint = new Paint();
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Space in pixels between neighbouring bars and between a bar and its value.
     */
    private final float mGap;

    public BarGraphView(Context context, String title) {
        super(context, title);
        mGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
        mBarPaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValuesOnTopColor(int valuesOnTopColor) {
        mValuesOnTopColor = valuesOnTopColor;
        invalidate();
    }

    @Override
    protected void drawSeries(Canvas canvas, List<GraphViewSeries> seriesList,
            float left, float top, float right, float bottom) {
        double maxY = getMaxY();
        if (maxY <= 0 || seriesList.isEmpty()) {
            // Nothing positive to scale to: no bars.
            return;
        }

        float textSize = getGraphViewStyle().getTextSize();
        // The tallest bar ends below a line of text so its value stays inside the view.
        float barAreaHeight = bottom - (top + textSize + mGap);
        if (barAreaHeight <= 0) {
            return;
        }

        int points = 0;
        for (GraphViewSeries series : seriesList) {
            points = Math.max(points, series.values.length);
        }
        if (points == 0) {
            return;
        }

        // Every point gets an equal slot; several series share a slot side by side.
        float slotWidth = (right - left) / points;
        float barWidth = slotWidth / seriesList.size();

        mValuePaint.setTextSize(textSize);
        mValuePaint.setColor(mValuesOnTopColor);

        for (int s = 0; s < seriesList.size(); s++) {
            GraphViewSeries series = seriesList.get(s);
            mBarPaint.setColor(series.style.color);
            for (int i = 0; i < series.values.length; i++) {
                GraphViewData data = series.values[i];
                if (data == null) {
                    continue;
                }
                double value = Math.max(0, data.getY());
                float barLeft = left + i * slotWidth + s * barWidth;
                float barRight = barLeft + barWidth;
                if (barRight - barLeft > 2 * mGap) {
                    barLeft += mGap;
                    barRight -= mGap;
                }
                float barTop = bottom - (float) (value / maxY * barAreaHeight);

                if (value > 0) {
                    canvas.drawRect(barLeft, barTop, barRight, bottom, mBarPaint);
                    canvas.drawText(formatLabel(data.getY(), false),
                            (barLeft + barRight) / 2, barTop - mGap, mValuePaint);
                }
            }
        }
    }
}
