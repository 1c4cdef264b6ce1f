/*
 * Hosts the pregnancy calendar: a KalenderFragment opened on the current month, with saved
 * appointment dates, today's cell and a weekly series of corner markers drawn on it. Tapping a
 * date of the shown month opens KalenderlistActivity for that date, and the plus icon opens
 * NewerTerminActivity with a new event at the current time; both start for a result. When either
 * returns, onActivityResult reloads all dates from KalenderDataHandler and redraws the grid.
 * Appboy session and in-app message handling follow the same consent-gated onStart, onResume,
 * onPause and onStop pattern as the article screen.
 */
package de.sydatia.schwangerschaft.calender;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.WeekdayArrayAdapter;

import de.sydatia.schwangerschaft.BaseActivity;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.data.KalenderDataHandler;
import de.sydatia.schwangerschaft.data.KalenderDataHandler.KalenderEvent;
import de.sydatia.schwangerschaft.util.ApplicationData;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;

import pelrerex.manager.PelrerexManagerFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalenderActivity extends BaseActivity {

    /**
     * Request codes for the two child screens; onActivityResult does not tell them apart and
     * refreshes the grid the same way after either.
     */
    protected static final int REQEUST_CODE_ADD_APPOINTMENT = 0xFF01;
    protected static final int REQEUST_CODE_EDIT_APPOINTMENT = 0xFF02;
    private KalenderFragment mKalenderFragment;
    private boolean mRefreshData;

    private View.OnClickListener mOnBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener mOnPlusButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The new event is seeded with the current date and time, and the "item_add" flag
            // travels with it so the child screen can treat it as a new entry.
            Calendar calendar = GregorianCalendar.getInstance();
            Intent intent = new Intent(CalenderActivity.this, NewerTerminActivity.class);
            KalenderEvent event = new KalenderEvent(calendar.getTime());

            intent.putExtra("list_item", event);
            intent.putExtra("item_add", true);
            startActivityForResult(intent, REQEUST_CODE_ADD_APPOINTMENT);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            // open the Appboy session in onStart
            if (Appboy.getInstance(this).openSession(this)) {
                mRefreshData = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(mDefaultInAppMessageManagerListener);
            AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);

            Appboy.getInstance(this).requestInAppMessageRefresh();
            mRefreshData = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            // close the Appboy session in onStop
            Appboy.getInstance(this).closeSession(this);
        }
    }

    private void setUpActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setCustomView(R.layout.actionbar_calender);
        actionBar.getCustomView().findViewById(R.id.iv_drawer_back).setOnClickListener(mOnBackButtonClickListener);
        actionBar.getCustomView().findViewById(R.id.iv_drawer_plus).setOnClickListener(mOnPlusButtonClickListener);

        TypefaceUtils.setTypeface(actionBar.getCustomView(), AppData.typefaceBoloMedium);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        setUpActionBar();
        setUpCalender();

        findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.viewAdd(CalenderActivity.this);
            }
        });
        Utils.sendScreenEvent(this,String.format("Kalender"));
    }

    private void setUpCalender() {
        // textColor is a static field of the Caldroid adapter, so white weekday text applies to
        // every weekday header built afterwards in the process, not only to this fragment.
        WeekdayArrayAdapter.textColor = Color.WHITE;
        mKalenderFragment = KalenderFragment.getInstance();
        Bundle args = new Bundle();
        Calendar cal = GregorianCalendar.getInstance();
        // Calendar.MONTH counts from 0 while the fragment argument is 1-based, hence the +1; in
        // March MONTH is 2 and 3 is passed.
        args.putInt("month", cal.get(Calendar.MONTH) + 1);
        args.putInt("year", cal.get(Calendar.YEAR));
        args.putBoolean("enableClickOnDisabledDates", false);

        mKalenderFragment.setArguments(args);
        mKalenderFragment.setTextColorForDate(R.color.orange_dark, cal.getTime());

        // Each stored appointment date gets the marked-cell background before today's cell is set
        // below.
        ArrayList<Date> allDates = KalenderDataHandler.getInstance(this).getAllDates();
        for (Date date : allDates)
            mKalenderFragment.setBackgroundResourceForDate(R.drawable.calender_marked_cell, date);

        // Set after the appointment loop so that, when today also has an appointment, the today
        // drawable is the last background given to that date.
        mKalenderFragment.setBackgroundResourceForDate(R.drawable.calender_today_cell, cal.getTime());
        ApplicationData appData = ApplicationData.getInstance(this);
        int dobDay = appData.getDobDay();
        int dobMonth = appData.getDobMonth();
        int dobYear = appData.getDobYear();
        // mark the start of each pregnancy week, counting back from the due date
        Calendar cal2 = GregorianCalendar.getInstance();
        // cal2.set uses the stored values as they are, so dobMonth must already follow Calendar's
        // 0-based months for this date to be right.
        cal2.set(dobYear, dobMonth, dobDay, 0, 0, 0);
        cal2.add(Calendar.DAY_OF_MONTH, -7);
        // The first corner marker falls 7 days before the due date, not on the due date itself.
        mKalenderFragment.setCornerResourceForDate(true, (Date)cal2.getTime().clone());

        // Each of the 39 further steps moves back 7 more days, giving 40 markers in all; the last
        // one is 40 × 7 = 280 days before the due date.
        for (int i=1; i<=39; i++)
        {
            cal2.add(Calendar.DAY_OF_MONTH, -7);
            mKalenderFragment.setCornerResourceForDate(true, (Date)cal2.getTime().clone());
        }

        mKalenderFragment.setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                Calendar calSelDate = Calendar.getInstance();
                calSelDate.setTime(date);

                // The grid also shows days from neighbouring months; the check compares the
                // 0-based selected month plus 1 with the fragment's 1-based month, so tapping 31
                // March while April (4) is shown gives 2 + 1 = 3 and does nothing.
                int selected_month = calSelDate.get(Calendar.MONTH);
                System.out.println(selected_month + " " + mKalenderFragment.month);
                if (selected_month + 1 == mKalenderFragment.month) {
                    Intent page = new Intent(CalenderActivity.this, KalenderlistActivity.class);
                    page.putExtra("key.date", date);
                        startActivityForResult(page, REQEUST_CODE_EDIT_APPOINTMENT);
                }
            }

            @Override
            public void onCaldroidViewCreated() {

                // Runs once the fragment has built its views, which is when the weekday grid,
                // month title and arrow buttons exist and can be restyled to match the
                // white-on-background look.
                mKalenderFragment.getWeekdayGridView().setBackgroundResource(R.drawable.week_scroller_bg);
                mKalenderFragment.getMonthTitleView().setBackgroundResource(R.drawable.week_scroller_bg);
                mKalenderFragment.getMonthTitleTextView().setTextColor(Color.WHITE);

                mKalenderFragment.getMonthTitleTextView().setTypeface(AppData.typefaceBoloLight);

                mKalenderFragment.getLeftArrowButton().setBackgroundDrawable(getResources().getDrawable(R.drawable.kalender_left_arrow));
                mKalenderFragment.getRightArrowButton().setBackgroundDrawable(getResources().getDrawable(R.drawable.kalender_right_arrow));
            }
        });
        // replace puts the fragment into kalender_frame, and commit schedules the transaction
        // rather than running it at once.
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        t.replace(R.id.kalender_frame, mKalenderFragment);
        t.commit();
        mKalenderFragment.refreshView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child screen may have added or changed appointments, so all dates are marked
        // again whatever the requestCode or resultCode. Today's cell is then set last again and
        // the grid is redrawn.
        ArrayList<Date> allDates = KalenderDataHandler.getInstance(this).getAllDates();
        for (Date date : allDates)
            mKalenderFragment.setBackgroundResourceForDate(R.drawable.calender_marked_cell, date);

        Calendar cal = GregorianCalendar.getInstance();
        mKalenderFragment.setBackgroundResourceForDate(R.drawable.calender_today_cell, cal.getTime());
        mKalenderFragment.refreshView();
    }

}
