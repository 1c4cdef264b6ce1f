/*
 * Shows a guide section as a swipeable pager of web pages, one for each menu item in the server
 * settings, with a horizontal row of text buttons that mirrors the pages. onCreate builds the
 * adapter and the buttons from the same array in the same order, so button i and page i stay
 * paired. A button click moves the pager, and a page change scrolls the row, restyles the buttons
 * and asks that page's fragment to load its URL. A fragment loads at once if its WebView exists;
 * otherwise it flags the load and runs it in onResume. Appboy sessions and in-app messages are
 * opened and closed across the lifecycle only while the user allows tracking.
 */
package de.sydatia.schwangerschaft.ratgaber;

import android.app.ActionBar;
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
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.sydatia.schwangerschaft.BaseActivity;
import de.sydatia.schwangerschaft.MainApp;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.components.WebView;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.services.ServerSettingsService;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;

import pelrerex.manager.PelrerexManagerFactory;
import pelrerex.util.PelrerexUtil;

import java.util.ArrayList;

public class RatgeberActivity extends BaseActivity {

    /**
     * Bound to the back arrow of the custom action bar; it goes through the overridden finish, so
     * leaving this way plays the slide-out animation.
     */
    private View.OnClickListener mOnBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Consent is read fresh at each lifecycle step; the session opened here is closed in
        // onStop under the same check.
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            Appboy.getInstance(this).openSession(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            // The listener is inherited from BaseActivity, as this class declares none; it is set
            // before the activity registers, then a refresh requests new messages.
            AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(mDefaultInAppMessageManagerListener);
            AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);
            Appboy.getInstance(this).requestInAppMessageRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            // Undoes the registration made in onResume so the message manager does not keep using
            // this paused activity.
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

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish to replace the default exit animation with the right-slide pair.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_exit);
    }

    private void setUpActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // Hides the title and home icon and clears the background so only the inflated custom
            // layout is visible.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            actionBar.setCustomView(R.layout.actionbar_ratgaber);
            actionBar.getCustomView().findViewById(R.id.iv_drawer_back).setOnClickListener(mOnBackButtonClickListener);
            // The typeface is applied to the whole custom view root, not to a single TextView.
            TypefaceUtils.setTypeface(actionBar.getCustomView(), AppData.typefaceBoloMedium);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ratgeber);
        setUpActionBar();
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).build();
        // ImageLoader is a process-wide singleton, so this configuration applies to image loading
        // across the app.
        ImageLoader.getInstance().init(config);

        // Their order sets both the page order and the button order.
        final ServerSettingsService.Settings.MenuItem[] menuArray = ((MainApp) getApplication()).getServerSettings().getGuide().getMenuArray();

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        final RatgeberAdapter viewAdapter = new RatgeberAdapter(getSupportFragmentManager(), menuArray);
        viewPager.setAdapter(viewAdapter);
        // The limit equals the page count, so the pager keeps every page's fragment and WebView
        // alive instead of rebuilding off-screen pages.
        viewPager.setOffscreenPageLimit(menuArray.length);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Child i of the menu row is the view inflated for menuArray[i] in the loop below,
                // so the page position indexes it directly.
                View selectedView = ((ViewGroup) findViewById(R.id.layout_menu)).getChildAt(position);
                HorizontalScrollView scrollview = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
                scrollview.smoothScrollTo(selectedView.getLeft(), 0);
                // Every button is reset to light first, then only the selected one is set to
                // medium.
                TypefaceUtils.setTypeface(findViewById(R.id.layout_menu), AppData.typefaceBoloLight);
                TypefaceUtils.setTypeface(selectedView, AppData.typefaceBoloMedium);
                ((RatgeberFragment) viewAdapter.getItem(position)).onSelected();
            }
        });

        // manually call first page because at the time of
        // adding the page change listener,
        // view pager already resides on first page; an empty menu has none
        if (menuArray.length > 0) {
            ((RatgeberFragment)viewAdapter.getItem(0)).onSelected();
        }

        // Holds the first inflated button, or stays null when the menu is empty.
        TextView firstButton = null;

        ViewGroup menuBar = (ViewGroup) findViewById(R.id.layout_menu);
        // Clears any children the layout declared so the row holds exactly one child per menu
        // item.
        menuBar.removeAllViews();
        for (int i = 0; i < menuArray.length; i++) {
            // The click listener needs a final copy of i; for the third item it is 2, and
            // setCurrentItem(2) shows the third page.
            final int menuItemIndex = i;
            ServerSettingsService.Settings.MenuItem menuItem = menuArray[i];
            View view = LayoutInflater.from(this).inflate(
                    R.layout.ratgeber_list_item, menuBar, false);
            menuBar.addView(view);
            TextView button = (TextView) view.findViewById(R.id.button);
            button.setText(menuItem.getTitle());

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypefaceUtils.setTypeface(findViewById(R.id.layout_menu),
                            AppData.typefaceBoloLight);
                    TypefaceUtils.setTypeface(v,
                            AppData.typefaceBoloMedium);
                    // Moving to a different page fires onPageSelected, which scrolls the row and
                    // triggers the fragment load.
                    viewPager.setCurrentItem(menuItemIndex);
                }
            });

            if (firstButton == null) {
                firstButton = button;
            }
        }
        if (firstButton != null) {
            // Styles the first button as selected and asks the pager for page 0, the page it
            // already shows.
            firstButton.performClick();
        }
        
        findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.viewAdd(RatgeberActivity.this);
			}
		});

    }


    /**
     * Page fragment for one guide section; its URL lives in the arguments bundle, and shouldLoad
     * records a selection that arrived before the WebView existed.
     */
    public static class RatgeberFragment extends Fragment {

        /**
         * The fragment argument representing the section URL for a fragment.
         */
        public static final String ARG_SECTION_URL = "section_url";
        /**
         * Null until onCreateView runs; onSelected checks it to choose between loading now and
         * deferring.
         */
        private WebView webView;
        private boolean shouldLoad = false;

        /**
         * The URL goes in the arguments rather than a constructor parameter because the framework
         * recreates fragments with the no-argument constructor and restores their arguments.
         */
        public static Fragment buildFragment(String url) {
            Fragment fragment = new RatgeberFragment();
            Bundle args = new Bundle();
            args.putString(ARG_SECTION_URL, url);
            fragment.setArguments(args);
            return fragment;
        }

        private String getUrl() {
            return getArguments().getString(ARG_SECTION_URL);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.fragment_ratgeber_section, container, false);
            webView = (WebView) rootView.findViewById(R.id.web_view);
            webView.appendSydatiaUserAgentString();
            webView.setOpenLinksInBrowser(false);
            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (shouldLoad) {
                // Example: a link path of /page becomes
                // /page?utm_source=...&utm_campaign=schwangerschaftsapp, then the tracking
                // parameter, which depends on current consent, is appended.
                String urlString = getUrl() + "?utm_source=schwangerschaftsapp_android&utm_medium=ratgeber&utm_campaign=schwangerschaftsapp";
                urlString = PelrerexUtil.appendTrackingParamToString(
                        urlString, PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking());
                webView.loadUrl(urlString);
                // Cleared after loading so later resumes, such as returning from the background,
                // do not reload the page.
                shouldLoad = false;
            }
        }

        public void onSelected() {
            // Before onCreateView, as for page 0 in onCreate, the load is only flagged, and
            // onResume carries it out.
            if (webView == null) {
                shouldLoad = true;
            } else {
                String urlString = getUrl() + "?utm_source=schwangerschaftsapp_android&utm_medium=ratgeber&utm_campaign=schwangerschaftsapp";
                urlString = PelrerexUtil.appendTrackingParamToString(
                        urlString, PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking());
                // Each selection reloads the page, so returning to a tab starts it again at its
                // URL.
                webView.loadUrl(urlString);
            }
        }
    }

    /**
     * Inner class, so each adapter holds a reference to the activity.
     */
    public class RatgeberAdapter extends FragmentPagerAdapter {
        ServerSettingsService.Settings.MenuItem[] items;
        ArrayList<Fragment> fragments;

        public RatgeberAdapter(FragmentManager fm, ServerSettingsService.Settings.MenuItem[] items) {
            super(fm);
            this.items = items;
            // One fragment per menu item is built up front and kept in this list, so getItem
            // always returns the same instance for a position, which the page listener relies on
            // when it calls onSelected. After a recreation instantiateItem puts the restored
            // fragments in their place.
            fragments = new ArrayList<Fragment>(items.length);
            for (int i = 0; i < items.length; i++) {
                fragments.add(RatgeberFragment.buildFragment(this.items[i].getLink_path()));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment the FragmentManager already holds for this position
            // and calls getItem only otherwise, so after recreation the returned fragment differs
            // from the built one.
            RatgeberFragment fragment = (RatgeberFragment) super.instantiateItem(container, position);
            // The list now points at the fragment actually shown, so later getItem calls from the
            // page listener reach it.
            RatgeberFragment built = (RatgeberFragment) fragments.set(position, fragment);
            // A restored fragment takes over the load that onSelected left to the built one.
            if (built != fragment && built.shouldLoad) {
                // If the restored fragment has no view yet, onSelected only sets its own
                // shouldLoad, and its onResume performs the load.
                fragment.onSelected();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Equals items.length, since the constructor adds exactly one fragment per item.
            return fragments.size();
        }

    }
}
