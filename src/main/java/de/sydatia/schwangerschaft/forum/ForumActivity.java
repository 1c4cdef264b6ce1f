/*
 * Loads a web page into the activity's WebView, taking the address from the launching intent's
 * KEY_HTML_FILE_PATH extra, and finishes at once when there is no intent or no extra. The default
 * action bar is replaced by a transparent custom one with a back icon and a fixed "Forum" title.
 * While the user has allowed tracking, the lifecycle methods pair up Appboy calls: onStart opens a
 * session and onStop closes it, onResume registers for in-app messages and onPause unregisters.
 * Leaving through finish plays a slide-to-the-right animation.
 */
package de.sydatia.schwangerschaft.forum;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import de.sydatia.schwangerschaft.BaseActivity;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.components.WebView;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.util.TypefaceUtils;

import pelrerex.manager.PelrerexManagerFactory;

/**
 * A Simple activity for showing the forum inside an webview.
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ForumActivity extends BaseActivity {

    /**
     * The string stored under this key is handed to loadUrl, so it must be a full URL, not a bare
     * file path.
     */
    public static final String KEY_HTML_FILE_PATH = "html_file_path";

    private boolean mRefreshData;

    @Override
    public void onStart() {
        super.onStart();
        // The same tracking check guards all four lifecycle methods, so no Appboy call is made
        // while tracking is not allowed.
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
            // The listener inherited from BaseActivity is set before registering, and a refresh is
            // requested only afterwards, so messages fetched by that refresh reach it.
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
            // Mirrors the registration in onResume, so only the visible activity receives in-app
            // messages.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum);
		setUpActionBar();
		TypefaceUtils.setTypeface(findViewById(R.id.button_submit), AppData.typefaceBoloMedium);
		TypefaceUtils.setTypeface(findViewById(R.id.tv_header), AppData.typefaceBoloMedium);

		Intent in = getIntent();
		// With no intent or no URL the activity closes without loading anything.
		if (in == null) {
			finish();
		} else {
			String url = in.getStringExtra(KEY_HTML_FILE_PATH);
			if (url == null) {
				finish();
			} else {
				WebView wv = (WebView) findViewById(R.id.webview_url);
				// The user agent is extended before loadUrl so that the first request already
				// carries it.
				wv.appendSydatiaUserAgentString();
				// The campaign parameters are joined with "?", so for an extra of "<page>" the
				// WebView requests "<page>?utm_source=…&utm_medium=forum&utm_campaign=…".
				wv.loadUrl(url + "?utm_source=schwangerschaftsapp_android&utm_medium=forum&utm_campaign=schwangerschaftsapp");
			}
		}
	}

	private View.OnClickListener mOnBackButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Uses the platform ActionBar, so the theme must provide one.
	 */
	private void setUpActionBar() {

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		actionBar.setCustomView(R.layout.actionbar_ratgaber);
		// The back icon calls finish, so it plays the same exit animation as any other close.
		actionBar.getCustomView().findViewById(R.id.iv_drawer_back).setOnClickListener(mOnBackButtonClickListener);
        ((TextView)actionBar.getCustomView().findViewById(R.id.tv_title)).setText("Forum");
		TypefaceUtils.setTypeface(actionBar.getCustomView(), AppData.typefaceBoloMedium);
	}

	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish() so the given enter and exit animations replace the
		// default transition.
		this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_exit);
	}
}
