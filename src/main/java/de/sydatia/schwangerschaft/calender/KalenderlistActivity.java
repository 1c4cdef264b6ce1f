/*
 * Shows a day-by-day calendar list as a ViewPager of 10000 virtual pages centred on page 5000,
 * where each page stands for the date (page − 5000) days from the date in the launching intent.
 * Each page is a KalenderListFragment that loads that day's events from KalenderDataHandler. It
 * lists them in at least five rows and may show a tip text chosen from the distance to the date
 * returned by ApplicationData. mPosition tracks the selected page so the header and the plus
 * button refer to the same day, and any result from NewerTerminActivity makes the adapter rebuild
 * every page. Appboy sessions and in-app messages follow the start/stop and resume/pause
 * lifecycle, each step only when the userHasAllowedTracking check passes.
 */
package de.sydatia.schwangerschaft.calender;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import de.sydatia.schwangerschaft.BaseActivity;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.data.KalenderDataHandler;
import de.sydatia.schwangerschaft.data.KalenderDataHandler.KalenderDateItem;
import de.sydatia.schwangerschaft.data.KalenderDataHandler.KalenderEvent;
import de.sydatia.schwangerschaft.data.KalenderInfoDataHandler;
import de.sydatia.schwangerschaft.util.ApplicationData;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;

import pelrerex.manager.PelrerexManagerFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class KalenderlistActivity extends BaseActivity implements OnPageChangeListener {
    /**
     * Intent extra key; onCreate reads the Date to show from it.
     */
    public final static String KEY_DATE = "key.date";

    /**
     * Used both by the plus button and by the fragment's item click; onActivityResult does not
     * check it and refreshes on any result.
     */
    protected static final int REQEUST_CODE_ADD_APPOINTMENT = 1;

    SectionsPagerAdapter mSectionsPagerAdapter;

    ViewPager mViewPager;

    /**
     * Starts at 5000, the page for mDate, to match the initial pager item; onPageSelected keeps it
     * current for the plus button.
     */
    private int mPosition = 5000;
    private KalenderListFragment mListFragment;
    private boolean mRefreshData;
    /**
     * Launch date with its time of day replaced by the time at onCreate; every page date is an
     * offset from it.
     */
    private Date mDate;

    private OnClickListener mOnBackButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Adds an event on the day shown: mPosition − 5000 days are added to mDate, so at position
     * 4998 the new event is two days before the launch date and keeps mDate's time of day.
     */
    private OnClickListener mOnPlusButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDate);
            calendar.add(Calendar.DAY_OF_MONTH, mPosition - 5000);
            Intent intent = new Intent(KalenderlistActivity.this, NewerTerminActivity.class);
            KalenderEvent event = new KalenderEvent(calendar.getTime());
            intent.putExtra(KalenderListFragment.ARG_KALENDER_EVENT, event);
            intent.putExtra(KalenderListFragment.ARG_ADD, true);
            KalenderlistActivity.this.startActivityForResult(intent, REQEUST_CODE_ADD_APPOINTMENT);
        }
    };

    /**
     * Each arrow moves one page, clamped to 0 and getCount() − 1 so it does nothing past either
     * end.
     */
    private OnClickListener mOnArrowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_left:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() > 0 ? mViewPager.getCurrentItem() - 1 : 0);
                break;
            case R.id.tv_right:
                mViewPager.setCurrentItem(
                        mViewPager.getCurrentItem() < mSectionsPagerAdapter.getCount() - 1 ? mViewPager.getCurrentItem() + 1
                                : mSectionsPagerAdapter.getCount() - 1);
                break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // onStop applies the same check before closing, so opening and closing stay paired as long
        // as the check gives the same answer in between.
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            if (Appboy.getInstance(this).openSession(this)) {
                // Set only when openSession returns true; onResume clears it again.
                mRefreshData = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            // The listener is set before registering so the manager uses it from the first message
            // shown.
            AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(mDefaultInAppMessageManagerListener);

            AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);

            Appboy.getInstance(this).requestInAppMessageRefresh();

            // we've refreshed the data and are now displaying the latest, so we should set this back to false
            mRefreshData = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            // Mirrors the registration done in onResume.
            AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            Appboy.getInstance(this).closeSession(this);
        }
    }

    /**
     * Called by the pager and once directly from onCreate, because setCurrentItem(5000) runs there
     * before this listener is attached. It writes the page's date to the header as two-digit day,
     * full German month name and four-digit year.
     */
    @Override
    public void onPageSelected(int position) {
        mPosition = position;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        calendar.add(Calendar.DAY_OF_MONTH, position - 5000);
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.GERMANY);
        ((TextView) findViewById(R.id.tv_header)).setText(format.format(calendar.getTime()));
    }

    /**
     * Scroll progress and state are not used.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because getItemPosition returns POSITION_NONE, this drops every live page and rebuilds
        // it through getItem, so each list reloads from KalenderDataHandler. It runs for any
        // requestCode and resultCode, including cancelled results.
        mSectionsPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the default title with the custom calendar layout, whose back image finishes the
     * activity and whose plus image adds an event.
     */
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
        setContentView(R.layout.activity_kalenderlist);
        setUpActionBar();
        TypefaceUtils.setTypeface(findViewById(R.id.tv_header), AppData.typefaceBoloLight);

        findViewById(R.id.tv_left).setOnClickListener(mOnArrowClickListener);
        findViewById(R.id.tv_right).setOnClickListener(mOnArrowClickListener);

        final Intent intent = getIntent();
        // Without an intent there is no date to show, so the activity closes.
        if (intent == null) {
            finish();
        } else {
            // The extra must be present, because Calendar.setTime needs a non-null Date.
            final Date date = (Date) intent.getSerializableExtra(KEY_DATE);

            Calendar selected = Calendar.getInstance();
            selected.setTime(date);
            Calendar now = Calendar.getInstance();
            // Keeps year, month and day of the chosen date but takes hour, minute and second from
            // now. mDate, every page date and events added with the plus button therefore carry
            // the current time of day.
            selected.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));

            mDate = selected.getTime();

            mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager(), mDate);

            // Set up the ViewPager with the sections adapter.
            mViewPager = (ViewPager) findViewById(R.id.pager);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // Page 5000 is the chosen date; 10000 pages allow roughly 5000 days of swiping in
            // either direction.
            mViewPager.setCurrentItem(5000);
            mViewPager.setOnPageChangeListener(this);
            onPageSelected(5000);

            findViewById(R.id.imageView2).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.viewAdd(KalenderlistActivity.this);
                }
            });
            // Reports this screen under the name Kalendertag.
            Utils.sendScreenEvent(this, String.format("Kalendertag"));
        }
    }

    /**
     * Shows the appointments of a single day.
     */
    public static class KalenderListFragment extends Fragment implements OnItemClickListener {
        /**
         * True when NewerTerminActivity is opened to add an event, false when it opens an existing
         * one from the list.
         */
        public static final String ARG_ADD = "item_add";

        public class KalenderListAdapter extends BaseAdapter {

            /**
             * Formats event start and end as 24-hour hours and minutes.
             */
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            private LayoutInflater mLayoutInflater;
            private ArrayList<KalenderEvent> mListItems;

            public KalenderListAdapter(ArrayList<KalenderEvent> listItems) {
                mListItems = listItems;
                mLayoutInflater = getActivity().getLayoutInflater();
            }

            @Override
            public int getCount() {
                // Always at least five rows: two events give five rows with the last three blank,
                // and six events give six rows.
                return mListItems.size() >= 5 ? mListItems.size() : 5;
            }

            @Override
            public KalenderEvent getItem(int position) {
                // Positions past the real events return null, which getView draws as a blank row.
                return position > mListItems.size() - 1 ? null : mListItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused; the typeface is applied only to newly inflated ones.
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.kalender_list_item, parent, false);
                    TypefaceUtils.setTypeface(convertView, AppData.typefaceBoloRegular);
                }

                TextView status = (TextView) convertView.findViewById(R.id.tv_status);
                TextView name = (TextView) convertView.findViewById(R.id.tv_name);

                KalenderEvent item = getItem(position);
                // Both texts are cleared because a recycled row may still show an earlier event.
                if (item == null) {
                    status.setText("");
                    name.setText("");
                } else {
                    status.setText(String.format("%s - %s", sdf.format(item.timeStart), sdf.format(item.timeEnd)));
                    name.setText(item.title);
                }
                return convertView;
            }
        }

        public static final String ARG_SECTION_NUMBER = "section_number";
        public static final String ARG_KALENDER_EVENT = "list_item";
        private static final String ARG_DATE = "date";

        private ListView mListView;

        /**
         * Only the date goes into the arguments, which survive the fragment being re-created from
         * saved state; getDate reads it back.
         */
        public static KalenderListFragment newInstance(int sectionNumber, Date date) {
            KalenderListFragment fragment = new KalenderListFragment();
            Bundle args = new Bundle();
            args.putSerializable(ARG_DATE, date);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The framework needs a public no-argument constructor to re-create the fragment.
         */
        public KalenderListFragment() {
        }

        private Date getDate() {
            return (Date) getArguments().getSerializable(ARG_DATE);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_kalenderlist, container, false);

            TypefaceUtils.setTypeface(rootView, AppData.typefaceBoloMedium);
            TypefaceUtils.setTypeface(rootView.findViewById(R.id.tip_layout), AppData.typefaceBoloLight);

            Date date = getDate();
            mListView = (ListView) rootView.findViewById(R.id.lv_items);

            final KalenderDateItem items = KalenderDataHandler.getInstance(getActivity()).getItems(date);

            KalenderDataHandler.getInstance(getActivity()).commit(getActivity());

            final ArrayList<KalenderEvent> events = items.items;
            mListView.setAdapter(new KalenderListAdapter(events));
            mListView.setOnItemClickListener(this);

            Date dateBirth = ApplicationData.getInstance(getActivity()).getDate();
            // Whole days from this page's date to the ApplicationData date, truncated toward zero
            // by integer division; positive counts get one added. For example, 13 days and 5 hours
            // gives 13, then 14.
            int reportDays = (int) ((dateBirth.getTime() - date.getTime()) / (1000 * 60 * 60 * 24));
            if (reportDays > 0) {
                reportDays++;
            }

            // The tip shows only when the adjusted count is zero or a multiple of 7. A count of 14
            // gives week 2 and key 39, and 0 gives week 0 and key 41. Negative counts, where the
            // page lies after that date, hide it.
            if (reportDays >= 0 && reportDays % 7 == 0) {
                int week = reportDays / 7;
                final String message = KalenderInfoDataHandler.getInstance().getString(40 - week + 1);
                // If there is no text for the key, the tip row is hidden.
                if (message == null) {
                    rootView.findViewById(R.id.tip_layout).setVisibility(View.GONE);
                } else {
                    // Each tap fills the detail text and toggles it between visible and gone.
                    rootView.findViewById(R.id.tip_layout).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView tvDetail = (TextView) rootView.findViewById(R.id.tv_detail);
                            tvDetail.setText(message);
                            tvDetail.setVisibility(tvDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                        }
                    });
                }
            } else {
                rootView.findViewById(R.id.tip_layout).setVisibility(View.GONE);
            }

            return rootView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the day's events again instead of taking them from the adapter; the size check
            // makes taps on blank placeholder rows do nothing.
            final ArrayList<KalenderEvent> items = KalenderDataHandler.getInstance(getActivity()).getItems(getDate()).items;
            if (position < items.size()) {
                final Intent intent = new Intent(getActivity(), NewerTerminActivity.class);
                // The row index travels under ARG_SECTION_NUMBER together with the event itself.
                intent.putExtra(KalenderlistActivity.KalenderListFragment.ARG_SECTION_NUMBER, position);
                intent.putExtra(KalenderlistActivity.KalenderListFragment.ARG_KALENDER_EVENT, items.get(position));
                intent.putExtra(ARG_ADD, false);
                // Started through the activity so that its onActivityResult receives the result
                // and rebuilds the pages.
                getActivity().startActivityForResult(intent, KalenderlistActivity.REQEUST_CODE_ADD_APPOINTMENT);
            }
        }
    }

    /**
     * Returns a fragment for each day, page 5000 being the selected date.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Base date for all pages; the activity passes mDate.
         */
        private Date date;

        public SectionsPagerAdapter(FragmentManager fm, Date date) {
            super(fm);
            this.date = date;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every existing page counts as changed, so notifyDataSetChanged re-creates them all
            // instead of keeping lists loaded earlier.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, position - 5000);

            // Calendar.add rolls over month and year ends, so page 5001 built from the last day of
            // a month gives the first of the next. mListFragment keeps whichever fragment was
            // built last.
            mListFragment = KalenderListFragment.newInstance(position - 5000, calendar.getTime());
            return mListFragment;
        }

        @Override
        public int getCount() {
            // Fixed page count that sets the swipe range around page 5000.
            return 10000;
        }

    }

}
