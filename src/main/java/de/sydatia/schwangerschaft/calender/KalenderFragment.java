package de.sydatia.schwangerschaft.calender;

import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.roomorama.caldroid.CaldroidFragment;

import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.util.Utils;

import java.util.Date;
import java.util.HashSet;

/**
 * Month calendar that can also mark single days with a small triangle in the top right corner of
 * their cell (used for the first day of each pregnancy week).
 */
public class KalenderFragment extends CaldroidFragment {

    private static final int CORNER_SIZE_DP = 10;

    private final HashSet<Integer> mCornerDates = new HashSet<Integer>();

    public static KalenderFragment getInstance() {
        return new KalenderFragment();
    }

    /**
     * Marks (true) or unmarks (false) the calendar day of date with the corner mark. Takes effect
     * with the next refreshView.
     */
    public void setCornerResourceForDate(boolean marked, Date date) {
        if (marked) {
            mCornerDates.add(getDateKey(date));
        } else {
            mCornerDates.remove(getDateKey(date));
        }
    }

    /**
     * The bar holding the month title and its arrows; null before the views exist.
     */
    public View getMonthTitleView() {
        return getTitleBarView();
    }

    @Override
    protected void customizeDateCell(FrameLayout cell, Date date) {
        if (!mCornerDates.contains(getDateKey(date))) {
            return;
        }
        // A right triangle filling the top right corner.
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(1, 0);
        path.lineTo(1, 1);
        path.close();
        ShapeDrawable triangle = new ShapeDrawable(new PathShape(path, 1, 1));
        triangle.getPaint().setColor(cell.getResources().getColor(R.color.orange_dark));

        View corner = new View(cell.getContext());
        corner.setBackgroundDrawable(triangle);
        int size = Utils.dpToPx(cell.getContext(), CORNER_SIZE_DP);
        cell.addView(corner, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
    }
}
