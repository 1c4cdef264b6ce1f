/*
 * Lets the user pick the week for a newly chosen photo before it is saved. The image named in the
 * arguments is shown at screen width above a horizontal strip of week buttons, where the child at
 * index i stands for week i + 2. The strip is cut down to weeks up to the given one, and the
 * current choice is set in the medium typeface and scrolled to the center. Taps change
 * weekSelected, and onDoneButtonClick or onBackButtonClick pass the result to the listener given
 * through setSaveImageListener, which must be set first.
 */
package de.sydatia.schwangerschaft.fotos;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;

public class SelectWeekFragment extends Fragment implements View.OnClickListener {
	private OnSaveImageListener mSaveImageListener;
	/**
	 * Week currently chosen; starts from KEY_IMAGE_WEEK and after a tap equals the tapped child's
	 * index plus 2.
	 */
	private int weekSelected;
	public static final String KEY_IMAGE_URI = "key_image_url",
			KEY_IMAGE_WEEK = "key_image_week";

	public interface OnSaveImageListener {

		void onCancel(Uri uri);

		void onSaveButtonClick(Uri selectedImage, int selectedWeek);

	}

	public void setSaveImageListener(OnSaveImageListener l) {
		mSaveImageListener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_week_selection,
				container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
		String uri = getUri().toString();
		weekSelected = getWeek();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		// A target height of 0 lets Picasso scale the height to keep the image's aspect ratio at
		// full screen width.
		Picasso.with(getActivity()).load(uri).resize(width, 0)
				.into(imageView);
		final HorizontalScrollView scrollview = (HorizontalScrollView) view
				.findViewById(R.id.horizontalScrollView1);
		final LinearLayout layout = (LinearLayout) scrollview
				.findViewById(R.id.layout_menu);
		for (int i = 0; i < layout.getChildCount(); i++)
			layout.getChildAt(i).setOnClickListener(this);
		// Only children 0 to weekSelected - 2 stay visible: for week 5 that is indices 0 to 3
		// (weeks 2 to 5), and index 4 onward is hidden.
		for (int i = weekSelected - 1; i < layout.getChildCount(); i++)
			layout.getChildAt(i).setVisibility(View.GONE);
		TypefaceUtils.setTypeface(layout, AppData.typefaceBoloLight);
		TypefaceUtils.setTypeface(layout.getChildAt(weekSelected - 2),
				AppData.typefaceBoloMedium);
		// Delayed so the strip has been laid out and reports real positions; the offset centers
		// the chosen button as its left edge minus half the scroll view width plus half its own
		// width.
		layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				int scrollTo = layout.getChildAt(weekSelected - 2).getLeft()
						- scrollview.getWidth() / 2
						+ layout.getChildAt(weekSelected - 2).getWidth() / 2;
				scrollview.smoothScrollTo(scrollTo, 0);
			}
		}, 100);
		return view;
	}

	private Uri getUri() {
		return getArguments().getParcelable(KEY_IMAGE_URI);
	}

	private int getWeek() {
		return getArguments().getInt(KEY_IMAGE_WEEK, 2);
	}

	public void onBackButtonClick() {
		mSaveImageListener.onCancel(getUri());
	}

	public void onDoneButtonClick() {
		Utils.sendScreenEvent(getActivity(), String.format("Foto hochgeladen"));
		mSaveImageListener.onSaveButtonClick(getUri(), weekSelected);
	}

	@Override
	public void onClick(View v) {
		ViewGroup parent = (ViewGroup) v.getParent();
		int child = parent.indexOfChild(v);
		// Inverse of the index mapping: tapping index 3 selects week 5; the whole strip is reset
		// to the light typeface before the tapped button is highlighted.
		weekSelected = child + 2;
		TypefaceUtils.setTypeface(getView().findViewById(R.id.layout_menu),
				AppData.typefaceBoloLight);
		TypefaceUtils.setTypeface(v, AppData.typefaceBoloMedium);
	}

}
