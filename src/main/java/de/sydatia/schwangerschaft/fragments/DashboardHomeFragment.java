/*
 * Shows the pregnancy dashboard: a row of tiles that open other screens or hand forum pages to
 * ForumActivity, above a ViewPager with one page per entry of AppData.getItems().
 * DashboardPagerAdapter builds a DashboardPagerItemFragment for each entry and passes the entry
 * through the fragment arguments. PagerSlidingTabStrip labels each page with its week number. The
 * page index is the current week minus two, clamped to 0..38, and the photo tile adds the two
 * back. notifyDateSetChange makes every page rebuild from fresh data, because the adapter reports
 * every old page as gone.
 */
package de.sydatia.schwangerschaft.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.sydatia.schwangerschaft.MeinBabyActivity;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.calender.CalenderActivity;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.data.SchendershaftDataHandler;
import de.sydatia.schwangerschaft.forum.ForumActivity;
import de.sydatia.schwangerschaft.fotos.FotosActivity;
import de.sydatia.schwangerschaft.listen.ListenActivity;
import de.sydatia.schwangerschaft.ratgaber.RatgeberActivity;
import de.sydatia.schwangerschaft.schendershaft.SchendershaftActivity;
import de.sydatia.schwangerschaft.util.ApplicationData;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;
import de.sydatia.schwangerschaft.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class DashboardHomeFragment extends Fragment {

    public static final String ARG_SECTION_NUMBER = "DashboardFragment";

    private ViewPager mViewPager;

    private DashboardPagerAdapter mDashboardPagerAdapter;

    /**
     * Every dashboard tile in onCreateView shares this listener, and the view id picks the target.
     * An id with no case starts nothing but still plays the transition at the end.
     */
    private View.OnClickListener onDashboardButtonClickLisner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ratgeber:
                    startActivity(new Intent(getActivity(), RatgeberActivity.class));
                    break;
                case R.id.btn_kalender:
                    startActivity(new Intent(getActivity(), CalenderActivity.class));
                    break;
                case R.id.btn_fotos:
                    Intent photoIntent = new Intent(getActivity(), FotosActivity.class);
                    // Pages start two weeks below the current week (see onCreateView), so adding 2
                    // turns the page index back into a week. Page 10 sends week 12.
                    photoIntent.putExtra("week_value", mViewPager.getCurrentItem() + 2);
                    startActivity(photoIntent);
                    break;
                case R.id.btn_listen:
                    startActivity(new Intent(getActivity(), ListenActivity.class));
                    break;
                case R.id.tv_zum_forum:
                    // The four forum tiles go through showWebView, which hands the address to
                    // ForumActivity.
                    showWebView("https://m.forum.example/forum/2-schwangerschaft?utm_source=kachelsswapp");
                    break;
                case R.id.btn_hebamme:
                    showWebView("https://m.forum.example/forum/135-frag-unsere-hebamme?utm_source=kachelsswapp");
                    break;
                case R.id.btn_womens_doctor:
                    showWebView("https://m.forum.example/forum/137-frag-unsere-frauenaerztin?utm_source=kachelsswapp");
                    break;
                case R.id.btn_sports:
                    showWebView("https://m.forum.example/forum/94-sport-in-der-schwangerschaft?utm_source=kachelsswapp");
                    break;
                case R.id.imageView2:
                    Utils.viewAdd(getActivity());
                    break;

                default:
                    break;
            }
            // This runs after every branch, including the default, so each click plays the left
            // slide-in transition.
            getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_exit);
        }
    };

    /**
     * ForumActivity receives the URL under the key "html_file_path".
     */
    private void showWebView(String url) {
        Intent intent = new Intent(getActivity(), ForumActivity.class);
        intent.putExtra("html_file_path", url);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Each of these ids must exist in fragment_dashboard, because findViewById returns null
        // for a missing id and this call would then throw.
        rootView.findViewById(R.id.btn_ratgeber).setOnClickListener(onDashboardButtonClickLisner);
        rootView.findViewById(R.id.btn_kalender).setOnClickListener(onDashboardButtonClickLisner);
        rootView.findViewById(R.id.btn_fotos).setOnClickListener(onDashboardButtonClickLisner);
        rootView.findViewById(R.id.btn_listen).setOnClickListener(onDashboardButtonClickLisner);
        rootView.findViewById(R.id.tv_zum_forum).setOnClickListener(onDashboardButtonClickLisner);
        rootView.findViewById(R.id.btn_hebamme).setOnClickListener(onDashboardButtonClickLisner);
        rootView.findViewById(R.id.btn_womens_doctor).setOnClickListener(onDashboardButtonClickLisner);
        rootView.findViewById(R.id.btn_sports).setOnClickListener(onDashboardButtonClickLisner);
        rootView.findViewById(R.id.imageView2).setOnClickListener(onDashboardButtonClickLisner);

        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // Passing this fragment makes the adapter use the child fragment manager, so the page
        // fragments are kept and restored together with this fragment.
        mDashboardPagerAdapter = new DashboardPagerAdapter(this);
        mViewPager.setAdapter(mDashboardPagerAdapter);


        // This turns the week into a page index. Current week 12 gives page 10, and week 1 gives
        // -1, which the check below raises to 0.
        int currentWeek = Utils.getCurrentWeek(getActivity()) - 2;
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        strip.setIndicatorColor(Color.rgb(255, 189, 167));
        strip.setDividerColor(Color.rgb(255, 189, 167));
        strip.setTextColor(Color.WHITE);
        strip.setTextSize((int) getResources().getDimension(R.dimen.text_size_welcome_2));
        strip.setUnderlineColor(Color.TRANSPARENT);
        strip.setDividerPadding(0);
        // The strip is bound after the adapter is set so it can read the page titles, which are
        // the week numbers from getPageTitle.
        strip.setViewPager(mViewPager);
        TypefaceUtils.setTypeface(rootView, AppData.typefaceBoloLight);

        // This clamps to the page range 0..38, so week 45 gives 43, which becomes 38. The clamped
        // value also goes to the strip, so its highlighted tab matches the selected page.
        if (currentWeek <= 0) {
            currentWeek = 0;
            mViewPager.setCurrentItem(0);
        } else if (currentWeek >= 38) {
            currentWeek = 38;
            mViewPager.setCurrentItem(38);
        } else {
            mViewPager.setCurrentItem(currentWeek);
        }
        strip.setCurrentWeek(currentWeek);

        return rootView;
    }

    /**
     * Call this when the underlying data changes. It does nothing before onCreateView, while the
     * adapter is still null.
     */
    public void notifyDateSetChange() {
        if (mDashboardPagerAdapter != null) {
            mDashboardPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One dashboard page for a single AppData.MeinBabyItem. It shows the week, the baby name, the
     * days left, size and weight, and a gender icon, and it opens detail screens when tapped.
     */
    public static class DashboardPagerItemFragment extends Fragment implements View.OnClickListener,
            View.OnLongClickListener {

        public static final String FRAGMENT_ITEM = "section_number";

        /**
         * The item is stored as a Serializable argument rather than a field. That way a fragment
         * that FragmentStatePagerAdapter recreates from saved state still finds its item through
         * getItem.
         */
        public static Fragment getFragment(AppData.MeinBabyItem meinBabyItem) {
            Fragment fragment = new DashboardPagerItemFragment();
            Bundle args = new Bundle();
            args.putSerializable(FRAGMENT_ITEM, meinBabyItem);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The pager switches this hint when a page becomes the current one. publishScreenViewEvent
         * ignores calls that arrive before the fragment is resumed.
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

        /**
         * ViewPager preloads the pages next to the current one, so both the hint and onResume call
         * this method. Only a page that is both visible and resumed sends the event, for example
         * "Dashboard | 12 SSW".
         */
        private void publishScreenViewEvent() {
            if (getUserVisibleHint() && isResumed()) {
                Utils.sendScreenEvent(getActivity(), String.format("Dashboard | %d SSW", getItem().week));
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_dashboard_pager, container, false);

            ((TextView) rootView.findViewById(R.id.tv_woche)).setText(String.format("%d. Woche", getItem().week));

            // A missing or empty stored name falls back to the default label, which all the texts
            // below then use.
            String name = ApplicationData.getInstance(getActivity()).getName();
            if (name == null || name.length() <= 0) {
                name = "Mein Baby";
            }

            ((TextView) rootView.findViewById(R.id.tv_baby_name)).setText(name);

            // Seven days or fewer shows "kommt jederzeit". Thirty days gives "Mein Baby kommt in
            // 30 Tagen".
            int daysDiff = Utils.getDaysDifference(getActivity());
            if (daysDiff <= 7) {
                ((TextView) rootView.findViewById(R.id.tv_tagen)).setText(String.format("%s kommt jederzeit", name));
            } else {
                ((TextView) rootView.findViewById(R.id.tv_tagen)).setText(
                        String.format("%s kommt in %d Tagen", name, daysDiff));
            }

            ImageView ivIcon = ((ImageView) rootView.findViewById(R.id.iv_heart_icon));
            // The heart icon and the large baby image are both chosen by the item's index, not by
            // its week.
            ivIcon.setImageResource(getImageResource(getShownIndex()));
            rootView.findViewById(R.id.iv_baby).setOnClickListener(this);
            rootView.setOnClickListener(this);
            ImageView iv = ((ImageView) rootView.findViewById(R.id.iv_baby));
            iv.setImageResource(AppData.getItems().get(getShownIndex()).imageBigRes);

            // Size data comes per index from SchendershaftDataHandler. For weight, the grams value
            // divided by 100 fills the part after the comma. For length, centimetres and
            // millimetres sit on either side of the comma.
            SchendershaftDataHandler.SchendershaftItem schendershaftItem =
                    SchendershaftDataHandler.getInstance(getActivity()).getItem(getShownIndex());
            ((TextView) rootView.findViewById(R.id.tv_weight)).setText(
                    String.format("%s,%skg", schendershaftItem.weightKg, schendershaftItem.weightGm / 100));
            ((TextView) rootView.findViewById(R.id.tv_lenght2)).setText(
                    String.format("%s,%scm", schendershaftItem.lengthCm, schendershaftItem.lengthMm));

            // A negative kilogram or centimetre value marks missing data and replaces the text set
            // above with "-,-".
            if (schendershaftItem.weightKg < 0) {
                ((TextView) rootView.findViewById(R.id.tv_weight)).setText(String.format("-,-"));
            }
            if (schendershaftItem.lengthCm < 0) {
                ((TextView) rootView.findViewById(R.id.tv_lenght2)).setText(String.format("-,-"));
            }

            ImageView genderIv = ((ImageView) rootView.findViewById(R.id.iv_gender));

            // Only the exact strings "MALE" and "FEMALE" select an icon. Any other value hides
            // both the icon and the weight_gender view.
            String sex = ApplicationData.getInstance(getActivity()).getSex();
            if (sex.equals("MALE")) {
                genderIv.setImageResource(R.drawable.male_icon);
            } else if (sex.equals("FEMALE")) {
                genderIv.setImageResource(R.drawable.female_icon);
            } else {
                genderIv.setVisibility(View.GONE);
                rootView.findViewById(R.id.weight_gender).setVisibility(View.GONE);
            }

            TypefaceUtils.setTypeface(rootView, AppData.typefaceBoloLight);
            return rootView;
        }

        /**
         * Maps page index 0..38 to a heart drawable. An index outside that range matches no case
         * and returns 0.
         */
        private int getImageResource(int shownIndex) {
            int res = 0;
            switch (shownIndex) {
                case 0:
                    res = R.drawable.heart1;
                    break;
                case 1:
                    res = R.drawable.heart2;
                    break;
                case 2:
                    res = R.drawable.heart3;
                    break;
                case 3:
                    res = R.drawable.heart4;
                    break;
                case 4:
                    res = R.drawable.heart5;
                    break;
                case 5:
                    res = R.drawable.heart6;
                    break;
                case 6:
                    res = R.drawable.heart7;
                    break;
                case 7:
                    res = R.drawable.heart8;
                    break;
                case 8:
                    res = R.drawable.heart9;
                    break;
                case 9:
                    res = R.drawable.heart10;
                    break;
                case 10:
                    res = R.drawable.heart11;
                    break;
                case 11:
                    res = R.drawable.heart12;
                    break;
                case 12:
                    res = R.drawable.heart13;
                    break;
                case 13:
                    res = R.drawable.heart14;
                    break;
                case 14:
                    res = R.drawable.heart15;
                    break;
                case 15:
                    res = R.drawable.heart16;
                    break;
                case 16:
                    res = R.drawable.heart17;
                    break;
                case 17:
                    res = R.drawable.heart18;
                    break;
                case 18:
                    res = R.drawable.heart19;
                    break;
                case 19:
                    res = R.drawable.heart20;
                    break;
                case 20:
                    res = R.drawable.heart21;
                    break;
                case 21:
                    res = R.drawable.heart22;
                    break;
                case 22:
                    res = R.drawable.heart23;
                    break;
                case 23:
                    res = R.drawable.heart25;
                    break;
                case 24:
                    res = R.drawable.heart25;
                    break;
                case 25:
                    res = R.drawable.heart26;
                    break;
                case 26:
                    res = R.drawable.heart27;
                    break;
                case 27:
                    res = R.drawable.heart28;
                    break;
                case 28:
                    res = R.drawable.heart29;
                    break;
                case 29:
                    res = R.drawable.heart29;
                    break;
                case 30:
                    res = R.drawable.heart32;
                    break;
                case 31:
                    res = R.drawable.heart33;
                    break;
                case 32:
                    res = R.drawable.heart34;
                    break;
                case 33:
                    res = R.drawable.heart35;
                    break;
                case 34:
                    res = R.drawable.heart36;
                    break;
                case 35:
                    res = R.drawable.heart37;
                    break;
                case 36:
                    res = R.drawable.heart38;
                    break;
                case 37:
                    res = R.drawable.heart39;
                    break;
                case 38:
                    res = R.drawable.heart40;
                    break;
            }
            return res;
        }

        public int getShownIndex() {
            return getItem().index;
        }

        /**
         * This reads back the item that getFragment stored, so the fragment must have been created
         * through getFragment.
         */
        public AppData.MeinBabyItem getItem() {
            return (AppData.MeinBabyItem) getArguments().getSerializable(FRAGMENT_ITEM);
        }

        /**
         * Only the baby image and the page root use this listener. Both send the tapped page's
         * index plus the current page index, clamped to 0..38 the same way as on the dashboard.
         */
        @Override
        public void onClick(View v) {
            int currentWeek;
            if (v.getId() == R.id.iv_baby) {
                Intent intent = new Intent(getActivity(), MeinBabyActivity.class);
                intent.putExtra("index", getShownIndex());
                // This uses the same offset as the dashboard: week 12 sends 10, and any week below
                // 2 sends 0.
                currentWeek = Utils.getCurrentWeek(getActivity()) - 2;
                if (currentWeek < 0) {
                    currentWeek = 0;
                }
                if (currentWeek > 38) {
                    currentWeek = 38;
                }
                intent.putExtra("current", currentWeek);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_exit);
            } else if (v.getId() == R.id.fragment_dashboard_pager) {
                Intent intent = new Intent(getActivity(), SchendershaftActivity.class);
                intent.putExtra("index", getShownIndex());

                currentWeek = Utils.getCurrentWeek(getActivity()) - 2;
                if (currentWeek < 0) {
                    currentWeek = 0;
                }
                if (currentWeek > 38) {
                    currentWeek = 38;
                }
                intent.putExtra("current", currentWeek);

                // The result for request code 1 goes to the hosting activity, because the activity
                // starts it through getActivity() rather than through this fragment.
                getActivity().startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_exit);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            Intent intent = new Intent(getActivity(), SchendershaftActivity.class);
            intent.putExtra("index", getShownIndex());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_exit);
            return false;
        }

    }

    /**
     * Feeds the dashboard ViewPager one page per item. FragmentStatePagerAdapter keeps only the
     * saved state of pages that are far from the current one.
     */
    public static class DashboardPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<AppData.MeinBabyItem> items;

        public DashboardPagerAdapter(Fragment f) {
            super(f.getChildFragmentManager());
            // The adapter keeps the list it gets at construction. getCount and getItem both read
            // this list, so the page count and page content stay in step.
            items = AppData.getItems();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
            // pages. They then redraw with the new name, date or sex.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return DashboardPagerItemFragment.getFragment(items.get(position));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the plain week number, for example "12".
            return String.format("%d", items.get(position).week);
        }
    }
}
