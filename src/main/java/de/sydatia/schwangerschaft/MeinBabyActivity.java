/*
 * Shows a swipeable set of per-week baby pages: BabyPagerAdapter builds one BabyDetailFragment for
 * each item from AppData.getItems(), and a PagerSlidingTabStrip labelled with each item's week
 * number drives the ViewPager. onCreate sets up the transparent custom action bar, the pager and
 * the tabs, then jumps to the page given by the "index" extra and passes the "current" extra to
 * the tab strip. The lifecycle methods open and close the Appboy session and register in-app
 * messages only while the Pelrerex manager reports tracking consent. Each fragment reads its item
 * back from its arguments and sends a screen event only once it is both visible and resumed.
 */
package de.sydatia.schwangerschaft;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.util.ApplicationData;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;
import de.sydatia.schwangerschaft.widget.PagerSlidingTabStrip;

import pelrerex.manager.PelrerexManagerFactory;

import java.util.ArrayList;

public class MeinBabyActivity extends BaseActivity {


    private boolean mRefreshData;

    /**
     * Goes through the overridden finish(), so leaving by the back icon also plays the right-slide
     * exit animation.
     */
    private View.OnClickListener mOnBackButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };


    private ViewPager mViewPager;
    private BabyPagerAdapter mBabyPagerAdapter;

    @Override
    public void onStart() {
        super.onStart();
        // Consent is asked again in every lifecycle callback rather than cached, so a change of
        // consent applies from the next callback on.
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            if (Appboy.getInstance(this).openSession(this)) {
                mRefreshData = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            // The listener is set before registering so that messages shown once this activity is
            // registered use mDefaultInAppMessageManagerListener.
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
            Appboy.getInstance(this).closeSession(this);
        }
    }

    /**
     * Replaces the standard bar with a transparent custom view whose back icon finishes the
     * activity.
     */
    private void setUpActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setCustomView(R.layout.actionbar_mein_baby);
        actionBar.getCustomView().findViewById(R.id.iv_drawer_back).setOnClickListener(mOnBackButtonClickListener);

        // A name that trims to nothing, such as "  ", leaves the layout's own text in tv_name.
        String name = ApplicationData.getInstance(this).getName();
        if(name!=null && name.trim().length()>0){
            ((TextView) actionBar.getCustomView().findViewById(R.id.tv_name)).setText(name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meinbaby);
        setUpActionBar();

        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter takes the support FragmentManager because its pages are support-library
        // fragments.
        mBabyPagerAdapter = new BabyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mBabyPagerAdapter);


        final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorColor(Color.rgb(255, 189, 167));
        tabs.setDividerColor(Color.rgb(255, 189, 167));

        // getDimension gives pixels as a float and the cast truncates, so 17.5 becomes 17.
        float textSize = getResources().getDimension(R.dimen.text_size_welcome_2);
        tabs.setTextSize((int) textSize);
        tabs.setTextColor(Color.WHITE);
        // A fully transparent colour hides the underline.
        tabs.setUnderlineColor(Color.TRANSPARENT);
        tabs.setDividerPadding(0);
        // Called after setAdapter, because the strip builds its tabs from the pager's adapter and
        // titles.
        tabs.setViewPager(mViewPager);

        TypefaceUtils.setTypeface(tabs, AppData.typefaceBoloLight);

        // AUTO SCROLL
        Intent intent = getIntent();
        // Only the presence of extras is checked; a missing "index" falls back to the first page
        // and a missing "current" to 0.
        if (intent != null && intent.getExtras() != null) {
            mViewPager.setCurrentItem(intent.getIntExtra("index", 0));
            int currentWeek = intent.getIntExtra("current", 0);
            tabs.setCurrentWeek(currentWeek);
        }
        // Must follow setUpActionBar, since the custom view it styles is created there.
        TypefaceUtils.setTypeface(getActionBar().getCustomView(), AppData.typefaceBoloMedium);


        findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.viewAdd(MeinBabyActivity.this);
            }
        });
    }



    /**
     * Items are fetched once, when the adapter is built; FragmentPagerAdapter calls getItem only
     * for a position whose fragment the manager does not hold yet.
     */
    public static class BabyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<AppData.MeinBabyItem> items = AppData.getItems();

        public BabyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount() - 1, indexing the same list as the titles.
            return BabyDetailFragment.getFragment(items.get(position));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the bare week number, so week 12 shows as "12".
            return String.format("%d", items.get(position).week);
        }
    }

    /**
     * The item travels in the arguments bundle as a Serializable, so getItem() still finds it when
     * the framework recreates the fragment through its no-argument constructor.
     */
    public static class BabyDetailFragment extends Fragment implements View.OnClickListener {
        public static final String FRAGMENT_DATA = "section_number";

        public static Fragment getFragment(AppData.MeinBabyItem item) {
            BabyDetailFragment fragment = new BabyDetailFragment();
            Bundle args = new Bundle();
            args.putSerializable(FRAGMENT_DATA, item);
            fragment.setArguments(args);
            return fragment;
        }

        public int getShownIndex() {
            return getItem().index;
        }


        public AppData.MeinBabyItem getItem() {
            return (AppData.MeinBabyItem) getArguments().getSerializable(FRAGMENT_DATA);
        }


        /**
         * The pager calls this on page changes, possibly before the fragment is resumed; onResume
         * covers the first shown page, and the guard in publishScreenViewEvent lets only the call
         * where both conditions hold send the event.
         */
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            publishScreenViewEvent();
        }

        @Override
        public void onResume() {
            super.onResume();
            publishScreenViewEvent();
        }

        private void publishScreenViewEvent() {
            if (getUserVisibleHint() && isResumed()) {
                // For week 20 the screen name is "Mein Baby | 20 SSW".
                Utils.sendScreenEvent(getActivity(), String.format("Mein Baby | %d SSW", getItem().week));
            }
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_mein_baby_pager, container, false);
            final AppData.MeinBabyItem item = getItem();
            ImageView imageViewPic = (ImageView) rootView.findViewById(R.id.iv_baby);
            imageViewPic.setImageResource(item.imageBigRes);
            // The spacer shows only when both weight and length are present; each value's own view
            // is hidden separately by setText when null.
            rootView.findViewById(R.id.margin).setVisibility(item.weight != null && item.lenght != null ? View.VISIBLE : View.GONE);
            setText(rootView.findViewById(R.id.tv_weight), item.weight);
            setText(rootView.findViewById(R.id.tv_lenght), item.lenght);
            setText(rootView.findViewById(R.id.tv_header), item.title);
            setText(rootView.findViewById(R.id.tv_header1), item.heading1);
            String name = ApplicationData.getInstance(getActivity()).getName();

            // A stored non-empty name replaces heading1; unlike the action bar, it is not trimmed,
            // so a blank name like " " still replaces it.
            if(name!=null && name.length() >0) {
                setText(rootView.findViewById(R.id.tv_header1), name);
            }
            setText(rootView.findViewById(R.id.tv_message1), item.detail1);

            setText(rootView.findViewById(R.id.tv_header2), item.heading2);
            setText(rootView.findViewById(R.id.tv_message2), item.detail2);

            setText(rootView.findViewById(R.id.tv_header3), item.heading3);
            setText(rootView.findViewById(R.id.tv_message3), item.detail3);


            setText(rootView.findViewById(R.id.tv_header_hint), item.headingHint);
            setText(rootView.findViewById(R.id.tv_message_hint), item.detailHint);

            // The divider and logo are hidden if either hint part is null, while setText still
            // shows whichever part is present.
            boolean hideHint = item.headingHint == null || item.detailHint == null;

            rootView.findViewById(R.id.line1).setVisibility(hideHint ? View.GONE : View.VISIBLE);
            rootView.findViewById(R.id.iv_hint_logo).setVisibility(hideHint ? View.GONE : View.VISIBLE);
            rootView.requestLayout();
            // The light face goes on rootView first and the header calls come after, so the medium
            // face is not overwritten if the first call reaches the headers.
            TypefaceUtils.setTypeface(rootView, AppData.typefaceBoloLight);
            TypefaceUtils.setTypeface(rootView.findViewById(R.id.tv_header1), AppData.typefaceBoloMedium);
            TypefaceUtils.setTypeface(rootView.findViewById(R.id.tv_header2), AppData.typefaceBoloMedium);
            TypefaceUtils.setTypeface(rootView.findViewById(R.id.tv_header3), AppData.typefaceBoloMedium);
            TypefaceUtils.setTypeface(rootView.findViewById(R.id.tv_header_hint), AppData.typefaceBoloMedium);

            return rootView;
        }

        /**
         * A null message hides the view; any other, even "", makes it visible and casts it, so v
         * must be a TextView.
         */
        private void setText(View v, String message) {
            if (message == null) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
                TextView textView = (TextView) v;
                textView.setText(message);
            }

        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Every exit through finish() gets the right-slide transition, applied just after finishing.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_exit);
    }
}
