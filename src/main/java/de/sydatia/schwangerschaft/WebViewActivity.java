/*
 * Shows a web page in the app's own WebView component under a custom action bar with a back icon
 * and a title. Callers build the launch intent with buildIntent, which puts the URL and title into
 * the extras read back in onCreate and setUpActionBar. Before loading, the URL passes through
 * PelrerexUtil.appendTrackingParamToString together with the current consent flag. The lifecycle
 * methods open and close the Appboy session and handle in-app messages only with that consent.
 */
package de.sydatia.schwangerschaft;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import de.sydatia.schwangerschaft.components.WebView;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.util.TypefaceUtils;

import pelrerex.manager.PelrerexManagerFactory;
import pelrerex.util.PelrerexUtil;

/**
 * Silences the lint warning about enabling JavaScript in a WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {

    public final static String EXTRA_URL = "extra_url";
    public final static String EXTRA_TITLE = "extra_title";
    private boolean mRefreshData;

    private View.OnClickListener mOnBackButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * The only shown place that fills EXTRA_URL and EXTRA_TITLE, which onCreate and setUpActionBar
     * read back.
     */
    public static Intent buildIntent(Context context, String supportUrl, String title) {
        Intent result = new Intent(context, WebViewActivity.class);
        result.putExtra(EXTRA_URL, supportUrl);
        result.putExtra(EXTRA_TITLE, title);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        setUpActionBar();

        TypefaceUtils.setTypeface(findViewById(R.id.button_submit), AppData.typefaceBoloMedium);
        TypefaceUtils.setTypeface(findViewById(R.id.tv_header), AppData.typefaceBoloMedium);

        String url = getIntent().getStringExtra(EXTRA_URL);

        WebView web = (WebView) findViewById(R.id.webview_url);
        web.appendSydatiaUserAgentString();
        web.setOverrideUrlParamsEnabled(true);
        // The consent flag is read once, at load time; a later change of consent does not alter
        // the URL already loaded.
        url = PelrerexUtil.appendTrackingParamToString(url, PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking());
        web.loadUrl(url);
    }

    @Override
    public void onStart() {
        super.onStart();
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

    private void setUpActionBar() {
        ActionBar actionBar = getActionBar();
        // Without an action bar the custom bar is skipped, so neither back icon nor title appears.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            actionBar.setCustomView(R.layout.actionbar_webview);
            actionBar.getCustomView().findViewById(R.id.iv_drawer_back).setOnClickListener(mOnBackButtonClickListener);
            ((TextView) actionBar.getCustomView().findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
            // Set after the title text, styling the whole custom view including the title.
            TypefaceUtils.setTypeface(actionBar.getCustomView(), AppData.typefaceBoloMedium);
        }
    }

    /**
     * Both the back icon and any other finish() call leave with the right-slide transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_exit);
    }
}
