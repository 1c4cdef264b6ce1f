/*
 * Shows a swipeable set of pages, one for each item from AppData, where the user records a weight,
 * a length value and free-text notes for that item's week. The activity sets up a custom action
 * bar and a tab strip over a ViewPager, and SchenderPagerAdapter builds one SchendershaftFragment
 * per item. Each fragment reads and writes its entry in the SchendershaftDataHandler singleton,
 * keyed by the item's index, and draws two bar graphs from it. After a picker dialog stores a
 * value and commits, the fragment calls notifyDataSetChanged, and because the adapter returns
 * POSITION_NONE every page is rebuilt from the stored data. The lifecycle methods open and close
 * an Appboy session and register the in-app message manager only while the tracking check passes.
 */
package de.sydatia.schwangerschaft.schendershaft;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import de.sydatia.schwangerschaft.BaseActivity;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.data.SchendershaftDataHandler;
import de.sydatia.schwangerschaft.dialogs.LengthPickerDialog;
import de.sydatia.schwangerschaft.dialogs.WeightPickerDialog;
import de.sydatia.schwangerschaft.graph.BarGraphView;
import de.sydatia.schwangerschaft.graph.CustomLabelFormatter;
import de.sydatia.schwangerschaft.graph.GraphView;
import de.sydatia.schwangerschaft.graph.GraphViewSeries;
import de.sydatia.schwangerschaft.util.ApplicationData;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;
import de.sydatia.schwangerschaft.widget.PagerSlidingTabStrip;

import pelrerex.manager.PelrerexManagerFactory;

import java.util.ArrayList;

public class SchendershaftActivity extends BaseActivity {

    private SchenderPagerAdapter mSchenderPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Set to true in onStart when tracking is allowed and Appboy reports a newly opened session,
     * and cleared in onResume under the same tracking check.
     */
    private boolean mRefreshData;

    private View.OnClickListener mOnBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Because of the short-circuit &&, openSession is only called when the user has allowed
        // tracking.
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking() && Appboy.getInstance(this).openSession(this)) {
            mRefreshData = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            // The custom listener is installed before the manager is registered for this activity,
            // and the refresh is requested only after that. onPause undoes the registration under
            // the same tracking check.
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
            // Matches the openSession call in onStart, so a session is closed only when the
            // tracking check passes here too.
            Appboy.getInstance(this).closeSession(this);
        }
    }

    private void setUpActionBar() {
        // Relies on the activity having an action bar; the custom view set below replaces the
        // default home icon and title.
        final ActionBar actionBar = getActionBar();

        // Disable the default and enable the custom
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // Set the custom view
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setCustomView(R.layout.actionbar_schendershaft);
        final View customNav = actionBar.getCustomView();

        // The back icon calls finish(), which goes through the override below and so gets the
        // right-slide transition.
        customNav.findViewById(R.id.iv_drawer_back).setOnClickListener(mOnBackButtonClickListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, so the notes field on the first
        // page does not open it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_schendershaft);

        setUpActionBar();

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mSchenderPagerAdapter = new SchenderPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSchenderPagerAdapter);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorColor(Color.rgb(255, 189, 167));
        tabs.setDividerColor(Color.rgb(255, 189, 167));
        tabs.setTextSize((int) getResources().getDimension(R.dimen.text_size_welcome_2));
        tabs.setTextColor(Color.WHITE);
        tabs.setUnderlineColor(Color.TRANSPARENT);
        tabs.setDividerPadding(0);
        tabs.setViewPager(mViewPager);
        TypefaceUtils.setTypeface(tabs, AppData.typefaceBoloLight);
        TypefaceUtils.setTypeface(getActionBar().getCustomView(), AppData.typefaceBoloMedium);

        Intent i = getIntent();
        // Extras are read only when a bundle is present. A missing "index" or "current" defaults
        // to 0, which opens the first page.
        if (i != null && i.getExtras() != null) {
            int index = i.getIntExtra("index", 0);
            // Runs after setAdapter, because the pager needs its adapter before the starting page
            // can be selected.
            mViewPager.setCurrentItem(index);
            int current = i.getIntExtra("current", 0);
            tabs.setCurrentWeek(current);
        }

        findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.viewAdd(SchendershaftActivity.this);
			}
		});
        setupUi(findViewById(R.id.activity_dashboard));
    }
    
    @Override
    public void finish() {
    	super.finish();
    	// Called after super.finish() so these animations replace the default exit transition.
    	overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_exit);
    }

    public static class SchendershaftFragment extends Fragment implements TextWatcher {
        /**
         * Argument key under which each fragment stores its serialized item.
         */
        public static final String FRAGMENT_DATA = "section_number";


        /**
         * Puts the item into the fragment's arguments rather than a field.
         * FragmentStatePagerAdapter can then recreate the fragment with the same item after its
         * state is restored.
         */
        public static Fragment getFragment(AppData.MeinBabyItem item) {
            Fragment fragment = new SchendershaftFragment();
            Bundle args = new Bundle();
            args.putSerializable(SchendershaftFragment.FRAGMENT_DATA, item);
            fragment.setArguments(args);

            return fragment;
        }

        /**
         * This index is the key used for every SchendershaftDataHandler lookup and write on this
         * page.
         */
        public int getShownIndex() {
            return getItem().index;
        }

        public AppData.MeinBabyItem getItem() {
            return (AppData.MeinBabyItem) getArguments().getSerializable(FRAGMENT_DATA);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // The visibility hint and onResume can arrive in either order, so both call the
            // publisher. It sends the event only once both conditions hold.
            publishScreenViewEvent();
        }

        @Override
        public void onResume() {
            super.onResume();
            publishScreenViewEvent();
        }

        private void publishScreenViewEvent() {
            // For example, a page swiped into view while already resumed sends the event from
            // setUserVisibleHint. The first page, whose hint is set before it resumes, sends it
            // from onResume.
            if (getUserVisibleHint() && isResumed()) {
                Utils.sendScreenEvent(getActivity(), String.format("Schwangerschaft | %d SSW", getItem().week));
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_schendershaft, container, false);

            // Weight and length become tappable only for indices up to two less than the current
            // week. For example, a current week of 10 gives cur 8, so indices 0 to 8 get the
            // listeners and later pages stay read-only.
            int cur = Utils.getCurrentWeek(getActivity()) - 2;
            if (getShownIndex() <= cur) {
                rootView.findViewById(R.id.layout_weight).setOnClickListener(onWeightClickListener);
                rootView.findViewById(R.id.layout_length).setOnClickListener(onLengthClickListener);
            }

            TypefaceUtils.setTypeface(rootView, AppData.typefaceBoloRegular);

            SchendershaftDataHandler.SchendershaftItem item = SchendershaftDataHandler.getInstance(getActivity()).getItem(getShownIndex());

            final EditText etNotest = (EditText) rootView.findViewById(R.id.et_notes);
            // The text is filled in before the watcher is attached, so the initial setText does
            // not trigger afterTextChanged and an extra commit.
            etNotest.setText(item.textNotest);
            etNotest.addTextChangedListener(this);

            // rootView is passed in because getView() still returns null while onCreateView is
            // running.
            updateView(rootView);

            ((BaseActivity) getActivity()).setupUi(rootView);

            return rootView;
        }

        private void updateView(View v) {
            // A null argument means "use the fragment's current view", so this method can also be
            // called after creation.
            if (v == null) {
                v = getView();
            }

            SchendershaftDataHandler.SchendershaftItem item = SchendershaftDataHandler.getInstance(getActivity()).getItem(getShownIndex());

            TextView tvWeight = (TextView) v.findViewById(R.id.tv_weight);
            TypefaceUtils.setTypeface(tvWeight, AppData.typefaceBoloLight);
            // weightGm / 100 keeps one decimal digit. For example, weightKg 65 and weightGm 700
            // display as "65,7".
            tvWeight.setText(String.format("%d,%d", item.weightKg, (item.weightGm / 100)));

            TextView tvLength = (TextView) v.findViewById(R.id.tv_length1);
            TypefaceUtils.setTypeface(tvLength, AppData.typefaceBoloLight);
            // lengthMm is the single decimal digit, printed whole here and seeding the picker's
            // decimal in onLengthClickListener.
            tvLength.setText(String.format("%d,%d", item.lengthCm, (item.lengthMm)));

            // A negative stored value means nothing was recorded, so the formatted text is
            // overwritten with a placeholder.
            if (item.weightKg < 0) {
                ((TextView) v.findViewById(R.id.tv_weight)).setText(String.format("-,-"));
            }
            if (item.lengthCm < 0) {
                ((TextView) v.findViewById(R.id.tv_length1)).setText(String.format("-,-"));
            }

            // Weight graph
            LinearLayout graph = (LinearLayout) v.findViewById(R.id.layout_graph_weight);
            // Each graph is inserted at index 0. When more than one child is present, the earlier
            // graph is removed first, so repeated updateView calls replace the graph instead of
            // stacking graphs.
            if (graph.getChildCount() > 1) {
                graph.removeViewAt(0);
            }
            BarGraphView graphView = new BarGraphView(getActivity(), "");
            graphView.setShowVerticalLabels(false);
            graphView.setShowHorizontalLabels(false);
            graphView.setCustomLabelFormatter(new CustomLabelFormatter() {
                @Override
                public String formatLabel(double value, boolean isValueX) {
                    // Truncates to hundreds, then splits off the last digit as the decimal. For
                    // example, 65700 gives number 657 and the label "65,7".
                    int number = (int) (value / 100.0);
                    return String.format("%d,%d", number / 10, number % 10);
                }
            });
            graphView.setValuesOnTopColor(getResources().getColor(R.color.orange_dark));
            graphView.getGraphViewStyle().setGridColor(Color.TRANSPARENT);
            graphView.getGraphViewStyle().setTextSize(Utils.dpToPx(getActivity(), 7));
            SchendershaftDataHandler instance = SchendershaftDataHandler.getInstance(getActivity());
            GraphView.GraphViewData[] graphViewDatas = instance.getGraphViewWeightDatas(getShownIndex());
            GraphViewSeries.GraphViewSeriesStyle weightGraphStyle = new GraphViewSeries.GraphViewSeriesStyle();
            weightGraphStyle.color = getResources().getColor(R.color.orange_graph_base);
            graphView.addSeries(new GraphViewSeries("", weightGraphStyle, graphViewDatas));

            // Zero width with weight 1 makes the graph take the horizontal space left over by its
            // siblings.
            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            graph.addView(graphView, 0, lay);


            // Length graph
            graph = (LinearLayout) v.findViewById(R.id.layout_graph_height);
            if (graph.getChildCount() > 1) {
                graph.removeViewAt(0);
            }
            graphView = new BarGraphView(getActivity(), "");
            graphView.setShowVerticalLabels(false);
            graphView.setShowHorizontalLabels(false);
            graphView.setCustomLabelFormatter(new CustomLabelFormatter() {
                @Override
                public String formatLabel(double value, boolean isValueX) {
                    // The value is treated as tenths. For example, 345 becomes "34,5".
                    int number = (int) value;
                    return String.format("%d,%d", number / 10, number % 10);
                }
            });
            graphView.setValuesOnTopColor(getResources().getColor(R.color.green_dark));
            graphView.getGraphViewStyle().setGridColor(Color.TRANSPARENT);
            graphView.getGraphViewStyle().setTextSize(Utils.dpToPx(getActivity(), 7));
            instance = SchendershaftDataHandler.getInstance(getActivity());
            graphViewDatas = instance.getGraphViewHeightDatas(getShownIndex());
            GraphViewSeries.GraphViewSeriesStyle heightGraphStyle = new GraphViewSeries.GraphViewSeriesStyle();
            heightGraphStyle.color = getResources().getColor(R.color.green_graph_base);
            graphView.addSeries(new GraphViewSeries("", heightGraphStyle, graphViewDatas));

            lay = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            graph.addView(graphView, 0, lay);
        }

        private View.OnClickListener onWeightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the nearest earlier entry the handler returns. When there
                // is none, it starts from the weight in ApplicationData. A negative kilogram value
                // is clamped to 0 in both cases.
                SchendershaftDataHandler.SchendershaftItem item = SchendershaftDataHandler.getInstance(getActivity()).getPreviousItemWeight(getShownIndex());
                int weightKg;
                int weightGm;
                if (item != null) {
                    weightKg = item.weightKg < 0 ? 0 : item.weightKg;
                    weightGm = item.weightGm / 100;
                } else {
                    ApplicationData applicationData = ApplicationData.getInstance(getActivity());
                    weightKg = applicationData.getWeightKg() < 0 ? 0 : applicationData.getWeightKg();
                    weightGm = applicationData.getWeightGm() / 100;
                }
                WeightPickerDialog.OnWeightSetListener onWeightSetListener = new WeightPickerDialog.OnWeightSetListener() {
                    @Override
                    public void onWeightSet(View view, int weightKg, int weightGm) {
                        // Formats the event with weightGm / 100, giving the same one-decimal form
                        // as the page display.
                        Utils.sendScreenEvent(getActivity(), String.format("Gewicht SSW%d | %2d,%dkg", getItem().week, weightKg, (weightGm / 100)));
                        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
                            // The Appboy attribute is keyed by the week number as a string and is
                            // set only when tracking is allowed.
                            Appboy.getInstance(getActivity()).getCurrentUser().setCustomUserAttribute(getItem().week + "", String.format("%2d,%dkg", weightKg, (weightGm / 100)));
                        }
                        // The value is stored and committed before the adapter is notified, so the
                        // rebuilt pages read the new value from the handler.
                        SchendershaftDataHandler.getInstance(getActivity()).setWeight(getShownIndex(), weightKg, weightGm);
                        SchendershaftDataHandler.getInstance(getActivity()).commit(getActivity());

                        ((SchendershaftActivity) getActivity()).mViewPager.getAdapter().notifyDataSetChanged();
                    }
                };
                final WeightPickerDialog weightPickerDialog = new WeightPickerDialog(getActivity(), onWeightSetListener, weightKg, weightGm);
                weightPickerDialog.show();
            }
        };

        private View.OnClickListener onLengthClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchendershaftDataHandler.SchendershaftItem item = SchendershaftDataHandler.getInstance(getActivity()).getPreviousItemLength(getShownIndex());
                int height;
                // Stays 0 when the picker falls back to the ApplicationData height, which supplies
                // no decimal.
                int decimalPart = 0;
                if (item != null) {
                    height = item.lengthCm < 0 ? 0 : item.lengthCm;
                    decimalPart = item.lengthMm;
                } else {
                    ApplicationData applicationData = ApplicationData.getInstance(getActivity());
                    height = applicationData.getHeight() < 0 ? 0 : applicationData.getHeight();
                }
                LengthPickerDialog.OnLengthSetListener onLengthSetListener = new LengthPickerDialog.OnLengthSetListener() {
                    @Override
                    public void onLengthSet(View view, int cm, int mm) {
                        // Unlike the weight handler, this sends only the screen event and sets no
                        // Appboy attribute.
                        Utils.sendScreenEvent(getActivity(), String.format("Bauchumfang SSW%d | %d,%dcm", getItem().week, cm, mm));
                        SchendershaftDataHandler.getInstance(getActivity()).setLength(getShownIndex(), cm, mm);
                        SchendershaftDataHandler.getInstance(getActivity()).commit(getActivity());

                        ((SchendershaftActivity) getActivity()).mViewPager.getAdapter().notifyDataSetChanged();
                    }
                };
                final LengthPickerDialog lengthPickerDialog = new LengthPickerDialog(getActivity(), onLengthSetListener, height, decimalPart);
                lengthPickerDialog.show();
            }
        };

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit assigns the full note text to the handler's item for this index and
            // commits at once, so every keystroke triggers a commit.
            SchendershaftDataHandler.SchendershaftItem item = SchendershaftDataHandler.getInstance(getActivity()).getItem(getShownIndex());
            item.textNotest = s.toString();
            SchendershaftDataHandler.getInstance(getActivity()).commit(getActivity());
        }

    }

    public static class SchenderPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Taken from AppData.getItems() once, in the constructor. The page count and the tab
         * titles both follow this list.
         */
        private ArrayList<AppData.MeinBabyItem> items;

        public SchenderPagerAdapter(FragmentManager fm) {
            super(fm);
            items = AppData.getItems();
        }

        @Override
        public Fragment getItem(int position) {
            return SchendershaftFragment.getFragment(items.get(position));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        // Causes adapter to reload all Fragments when
        // notifyDataSetChanged is called
        @Override
        public int getItemPosition(Object object) {
            // This also means each notifyDataSetChanged discards the existing fragments. Their
            // replacements rebuild their state from the arguments and the handler.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the item's week number, not its position. For example, an item with
            // week 12 is labelled "12".
            return String.format("%d", items.get(position).week);
        }
    }
}
