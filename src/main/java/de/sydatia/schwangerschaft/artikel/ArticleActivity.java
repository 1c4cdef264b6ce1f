/*
 * Shows one article page in the app's own WebView component, loading the URL from the
 * "redirectURI" intent extra or a fixed default URL when that extra is absent. onCreate builds the
 * layout, replaces the action bar with a transparent custom bar whose back icon closes the screen,
 * and then starts the load. The lifecycle methods open and close the Appboy session in onStart and
 * onStop, and register in-app messages between onResume and onPause, each only when
 * userHasAllowedTracking() returns true. finish() adds a slide-out transition to every close.
 */
package de.sydatia.schwangerschaft.artikel;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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

@SuppressLint("SetJavaScriptEnabled")
public class ArticleActivity extends BaseActivity {

	public static final String KEY_HTML_FILE_PATH = "html_file_path";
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
		 // open the Appboy session in onStart
		 if(PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking() && Appboy.getInstance(this).openSession(this)) {
			 mRefreshData = true;
		 }
	 }

	@Override
	public void onResume(){
		super.onResume();
		// Registration here and unregistration in onPause form a pair, so in-app messages attach
		// to this activity only while it is in the foreground; both sides check the same consent
		// condition.
		if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
			AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(mDefaultInAppMessageManagerListener);
			AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);

			Appboy.getInstance(this).requestInAppMessageRefresh();
			mRefreshData = false;
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
			AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
		}
	}


	@Override
	 public void onStop() {
		 super.onStop();
		 // close the Appboy session in onStop
		 if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
			 Appboy.getInstance(this).closeSession(this);
		 }
	 }

	private void setUpActionBar() {

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		// The transparent background lets the custom layout supply the bar's look, and the title
		// is always the fixed text "Artikel" rather than anything taken from the article.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		actionBar.setCustomView(R.layout.actionbar_ratgaber);
		actionBar.getCustomView().findViewById(R.id.iv_drawer_back).setOnClickListener(mOnBackButtonClickListener);

		((TextView)actionBar.getCustomView().findViewById(R.id.tv_title)).setText("Artikel");
		TypefaceUtils.setTypeface(actionBar.getCustomView(), AppData.typefaceBoloMedium);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);
		setUpActionBar();
		
		TypefaceUtils.setTypeface(findViewById(R.id.button_submit), AppData.typefaceBoloMedium);
		TypefaceUtils.setTypeface(findViewById(R.id.tv_header), AppData.typefaceBoloMedium);
		Intent intent = getIntent();
		// Without an intent there is nothing to load, so the activity closes at once; the else
		// branch keeps the WebView lookup and load from running in that case.
		if (intent == null) {
			finish();
		}
		else {
			String deepLink = "http://m.portal.example";
			// The default URL is replaced only when the extra is present, so a launch without it
			// still opens a page.
			if (intent.hasExtra("redirectURI")) {
				deepLink = intent.getStringExtra("redirectURI");
			}
			Log.d("artikel", "onCreate: "+deepLink);
			WebView  webView = (WebView) findViewById(R.id.webview_url_artikel);
			webView.loadUrl(deepLink);
		}
	}

	@Override
	public void finish() {
	super.finish();
	// Runs after super.finish() so the slide animation applies to every close, whether it comes
	// from the back icon, the missing-intent case or the system back key.
	overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_exit);
	}
}
