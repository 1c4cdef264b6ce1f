/*
 * Shows stored photos full screen in a swipeable pager hosted by ImagePagerFragment, with delete
 * and share buttons that forward to that fragment, and a custom action bar whose indicator the
 * fragment updates through onPageSelected. The intent extras decide whether all photos or a single
 * week's are shown, and they are handed to the fragment unchanged. In-app messaging runs in
 * lifecycle pairs: the session opens in onStart and closes in onStop, and the message manager is
 * registered in onResume and unregistered in onPause, each step only while
 * userHasAllowedTracking() returns true.
 */
package de.sydatia.schwangerschaft.fotos;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import de.sydatia.schwangerschaft.BaseActivity;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.util.TypefaceUtils;

import pelrerex.manager.PelrerexManagerFactory;

public class ImageDisplayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Week shown in the indicator when isAll is false; read from the "week" extra, defaulting to
	 * 2.
	 */
	private int mWeek;
	/**
	 * When true, the photos can come from several weeks, so the week label is parsed from each
	 * photo's path; read from the "is_all" extra, defaulting to true.
	 */
	private boolean isAll;

	/**
	 * Braze. boolean for refresh after inAppMessage display
	 */
	private boolean mRefreshData = false;

	/**
	 * Braze.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
			// openSession returns true when a new session starts; onResume clears the flag again
			// after requesting a message refresh.
			if (Appboy.getInstance(this).openSession(this))
				mRefreshData = true;
		}
	}

	/**
	 * Braze.
	 */
	@Override
	public void onResume(){
		super.onResume();
		if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
			AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(mDefaultInAppMessageManagerListener);
			AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);
			Appboy.getInstance(this).requestInAppMessageRefresh();
			mRefreshData = false;
		}
	}

	/**
	 * Braze.
	 */
	@Override
	public void onPause(){
		super.onPause();
		if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
			AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
		}
	}

	/**
	 * Braze.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
			Appboy.getInstance(this).closeSession(this);
		}
	}

	/**
	 * Created in onCreate before the buttons get their listener, since onClick calls into it.
	 */
	private ImagePagerFragment mImagePagerFragment;

	private void setUpActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		actionBar.setCustomView(R.layout.actionbar_image_activity);
		actionBar.getCustomView().findViewById(R.id.iv_drawer_back)
			.setOnClickListener(mOnBackButtonClickListener);
		TypefaceUtils.setTypeface(actionBar.getCustomView(),
			AppData.typefaceBoloMedium);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getIntent().getExtras();
		isAll = args.getBoolean("is_all", true);
		mWeek = args.getInt("week", 2);

		setUpActionBar();

		setContentView(R.layout.activity_image_display);

		mImagePagerFragment = new ImagePagerFragment();
		// The fragment receives the same extras, so it sees the same "is_all" and "week" values as
		// this activity.
		mImagePagerFragment.setArguments(args);
		getFragmentManager().beginTransaction()
			.replace(R.id.container, mImagePagerFragment).commit();

		findViewById(R.id.btn_delete).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_delete :
				mImagePagerFragment.delete();
				break;

			case R.id.btn_share :
				mImagePagerFragment.share();
				break;

		}
	}

	/**
	 * Call back form ImagePagerFragment to update the week and overall page
	 * indicator.
	 * 
	 * @param postion
	 * @param all
	 * @param path
	 */
	public void onPageSelected(int postion, int all, String path) {
		TextView tvTitle = (TextView) getActionBar().getCustomView()
			.findViewById(R.id.tv_title);
		// Position and total come from the pager, e.g. 3 and 12 give "3 von 12".
		tvTitle.setText(String.format("%d von %d", postion, all));
		TextView tvWeek = (TextView) getActionBar().getCustomView()
			.findViewById(R.id.tv_week);
		// Example: for a path ending in "week_05_3.jpg" the text between "week_" and the last
		// underscore is "05", parsed as 5, so the label reads "Woche 5"; the path must contain
		// "week_" followed later by an underscore.
		if (isAll) {
			String substring = path.substring(path.indexOf("week_") + 5,
				path.lastIndexOf("_"));
			tvWeek.setText(String.format("Woche %d", Integer.parseInt(substring)));
		} else
			tvWeek.setText(String.format("Woche %d", mWeek));
	}

}
