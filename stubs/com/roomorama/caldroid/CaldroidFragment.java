/*
 * Plain stand-in for the month view fragment of the Caldroid calendar library, written from the
 * app's own calls (the served Caldroid version does not have them). It shows one month: a title
 * bar with arrows that step a month back or forward, a weekday header starting on Monday and a
 * grid of six weeks including the neighbour months' days. Background and text colour can be set
 * per calendar day. The views are built in code.
 */
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Unlike Caldroid, which by default lets the user swipe between months in a pager, this stub has a
 * single grid that changes month only through the arrow buttons.
 */
public class CaldroidFragment extends Fragment {

    private static final int DAYS_SHOWN = 6 * 7;
    private static final int CELL_HEIGHT_DP = 40;

    /**
     * Shown month, 1-based (January is 1).
     */
    public int month;
    public int year;

    private final HashMap<Integer, Integer> mBackgroundForDate = new HashMap<Integer, Integer>();
    private final HashMap<Integer, Integer> mTextColorForDate = new HashMap<Integer, Integer>();
    private final ArrayList<Date> mDates = new ArrayList<Date>();

    private CaldroidListener mCaldroidListener;

    private LinearLayout mTitleBar;
    private TextView mMonthTitleTextView;
    private Button mLeftArrowButton;
    private Button mRightArrowButton;
    private GridView mWeekdayGridView;
    private GridView mDateGridView;
    private DateAdapter mDateAdapter;

    public CaldroidFragment() {
        Calendar today = Calendar.getInstance();
        month = today.get(Calendar.MONTH) + 1;
        year = today.get(Calendar.YEAR);
    }

    /**
     * Key of the calendar day of date in the default time zone, e.g. 20240305 for 5 March 2024.
     */
    protected static int getDateKey(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100
                + cal.get(Calendar.DAY_OF_MONTH);
    }

    public void setTextColorForDate(int colorRes, Date date) {
        mTextColorForDate.put(getDateKey(date), colorRes);
    }

    public void setBackgroundResourceForDate(int backgroundRes, Date date) {
        mBackgroundForDate.put(getDateKey(date), backgroundRes);
    }

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        mCaldroidListener = caldroidListener;
    }

    public GridView getWeekdayGridView() {
        return mWeekdayGridView;
    }

    public TextView getMonthTitleTextView() {
        return mMonthTitleTextView;
    }

    public Button getLeftArrowButton() {
        return mLeftArrowButton;
    }

    public Button getRightArrowButton() {
        return mRightArrowButton;
    }

    /**
     * The bar holding the left arrow, the month title and the right arrow.
     */
    protected View getTitleBarView() {
        return mTitleBar;
    }

    /**
     * Called for every date cell after its day number, text colour and background are set.
     * Subclasses may add views to the cell. A new cell is built for every call.
     */
    protected void customizeDateCell(FrameLayout cell, Date date) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Only month and year are read from the arguments; other Caldroid arguments, such as
            // the start day of the week or the swipe switch, are ignored here.
            month = args.getInt("month", month);
            year = args.getInt("year", year);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        mTitleBar = new LinearLayout(context);
        mTitleBar.setOrientation(LinearLayout.HORIZONTAL);
        mTitleBar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dpToPx(context, 8);
        mTitleBar.setPadding(padding, padding, padding, padding);

        mLeftArrowButton = addArrowButton(context, android.R.drawable.ic_media_previous, "Vorheriger Monat", -1);

        mMonthTitleTextView = new TextView(context);
        mMonthTitleTextView.setGravity(Gravity.CENTER);
        mMonthTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mMonthTitleTextView.setTextColor(Color.BLACK);
        mTitleBar.addView(mMonthTitleTextView,
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mRightArrowButton = addArrowButton(context, android.R.drawable.ic_media_next, "N\u00e4chster Monat", 1);

        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mWeekdayGridView = new GridView(context);
        mWeekdayGridView.setNumColumns(7);
        mWeekdayGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // The weekday names are fixed German abbreviations starting on Monday, whereas Caldroid
        // formats them from the default locale and starts on Sunday unless told otherwise.
        mWeekdayGridView.setAdapter(new WeekdayArrayAdapter(context,
                Arrays.asList("Mo", "Di", "Mi", "Do", "Fr", "Sa", "So")));
        root.addView(mWeekdayGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDateGridView = new GridView(context);
        mDateGridView.setNumColumns(7);
        mDateGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mDateAdapter = new DateAdapter();
        mDateGridView.setAdapter(mDateAdapter);
        mDateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCaldroidListener != null && position < mDates.size()) {
                    mCaldroidListener.onSelectDate((Date) mDates.get(position).clone(), view);
                }
            }
        });
        root.addView(mDateGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshView();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mCaldroidListener != null) {
            mCaldroidListener.onCaldroidViewCreated();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTitleBar = null;
        mMonthTitleTextView = null;
        mLeftArrowButton = null;
        mRightArrowButton = null;
        mWeekdayGridView = null;
        mDateGridView = null;
        mDateAdapter = null;
    }

    /**
     * Redraws the title and the date grid for month and year. Does nothing before the views
     * exist.
     */
    public void refreshView() {
        if (mDateGridView == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);

        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.GERMANY);
        mMonthTitleTextView.setText(format.format(cal.getTime()));

        // Monday is the first column: Monday gives 0 leading days, Sunday 6.
        int leadingDays = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -leadingDays);
        mDates.clear();
        for (int i = 0; i < DAYS_SHOWN; i++) {
            mDates.add(cal.getTime());
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        mDateAdapter.notifyDataSetChanged();
    }

    private Button addArrowButton(Context context, int background, String description, final int monthStep) {
        Button button = new Button(context);
        button.setBackgroundResource(background);
        button.setContentDescription(description);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepMonth(monthStep);
            }
        });
        mTitleBar.addView(button, new LinearLayout.LayoutParams(dpToPx(context, 36), dpToPx(context, 36)));
        return button;
    }

    private void stepMonth(int step) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        cal.add(Calendar.MONTH, step);
        month = cal.get(Calendar.MONTH) + 1;
        year = cal.get(Calendar.YEAR);
        refreshView();
    }

    private static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private class DateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDates.size();
        }

        @Override
        public Date getItem(int position) {
            return mDates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            Date date = getItem(position);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            boolean inMonth = cal.get(Calendar.MONTH) + 1 == month && cal.get(Calendar.YEAR) == year;
            int key = getDateKey(date);

            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(context, CELL_HEIGHT_DP)));
            Integer background = mBackgroundForDate.get(key);
            if (background != null) {
                cell.setBackgroundResource(background);
            }

            TextView dayText = new TextView(context);
            dayText.setGravity(Gravity.CENTER);
            dayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            Integer textColor = mTextColorForDate.get(key);
            if (textColor != null) {
                dayText.setTextColor(context.getResources().getColor(textColor));
            } else {
                dayText.setTextColor(inMonth ? Color.BLACK : Color.GRAY);
            }
            cell.addView(dayText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            customizeDateCell(cell, date);
            return cell;
        }
    }
}
