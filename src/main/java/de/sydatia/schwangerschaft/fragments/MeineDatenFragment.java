/*
 * Shows and edits the user's profile values (name, sex, a date, weight and height), all read from
 * and written to the ApplicationData singleton. onCreateView inflates the layout, makes touches on
 * any non-EditText view hide the keyboard, and lets init fill each control from stored values and
 * attach the listeners. Each button listener opens a picker seeded from the button's view tag or
 * the stored value; on confirm it updates the button text and tag, stores the value, and sends it
 * as an Appboy user attribute only when the Pelrerex manager reports that tracking is allowed. A
 * date change also rebuilds the AlarmData alarms.
 */
package de.sydatia.schwangerschaft.fragments;

import android.app.DatePickerDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.appboy.Appboy;

import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.dialogs.DOBPickerDialog;
import de.sydatia.schwangerschaft.dialogs.NumberPickerDialog;
import de.sydatia.schwangerschaft.dialogs.WeightPickerDialog;
import de.sydatia.schwangerschaft.notification.AlarmData;
import de.sydatia.schwangerschaft.util.ApplicationData;
import de.sydatia.schwangerschaft.util.Constants;
import de.sydatia.schwangerschaft.util.KeyboardUtils;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;

import pelrerex.manager.PelrerexManagerFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MeineDatenFragment extends Fragment implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Assigned in onCreateView after init runs; the gender listener uses them to remove the
	 * underline from the button that was not tapped.
	 */
	RadioButton femaleButton;
	RadioButton maleButton;

	private LayoutInflater mLayoutInflater;

	/**
	 * Called on every edit, it reads the full field text and stores it as the name. init adds it
	 * only after the stored name is filled in, so loading the screen does not write the name back.
	 */
	private TextWatcher nameTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			EditText etName = (EditText) MeineDatenFragment.this.getView()
					.findViewById(R.id.et_name);
			String name = etName.getText().toString();
			ApplicationData.getInstance(getActivity()).setName(name);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};



	/**
	 * Counts taps per button so that a second tap on the checked button unchecks it. Example:
	 * tapping an unchecked female button checks it (countFemale 1) and drops the male underline;
	 * tapping it again gives countFemale 2, which removes its underline, clears the group and
	 * resets both counters. The counters start at 0 even when init pre-checks a button, so that
	 * button also needs two taps to clear.
	 */
	private View.OnClickListener mOnGenderClickListener = new View.OnClickListener() {
		int countMale = 0;
		int countFemale = 0;
		@Override
		public void onClick(View v) {
			RadioButton rbtn = (RadioButton) v;
			switch (v.getId()) {
			case R.id.radio_female:
				if (rbtn.isChecked()) {
					rbtn.setPaintFlags(rbtn.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);
					countFemale ++;
					if(countFemale == 2) {
						femaleButton.setPaintFlags(femaleButton.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
						((RadioGroup) getView().findViewById(R.id.radiogroup_sex)).clearCheck();
						countMale = 0;
						countFemale = 0;
					} else {
					maleButton.setPaintFlags(maleButton.getPaintFlags()
							& ~Paint.UNDERLINE_TEXT_FLAG);
					countMale =0;
					}
				}
				break;
			case R.id.radio_male:
				if (rbtn.isChecked()) {
					rbtn.setPaintFlags(rbtn.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);
					countMale ++;
					if(countMale == 2) {
						((RadioGroup) getView().findViewById(R.id.radiogroup_sex)).clearCheck();
						maleButton.setPaintFlags(maleButton.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
						countMale = 0;	
						countFemale = 0;
					} else {
					countFemale = 0;
					femaleButton.setPaintFlags(femaleButton.getPaintFlags()
							& ~Paint.UNDERLINE_TEXT_FLAG);
					}
				}
				break;
			}
		
			// The group is read after the switch, so a cleared group is stored as "NONE".
			RadioGroup radioSex = (RadioGroup) getView().findViewById(
					R.id.radiogroup_sex);
			int checkedId = radioSex.getCheckedRadioButtonId();
			ApplicationData.getInstance(getActivity()).setSex(
					checkedId == R.id.radio_male ? "MALE"
							: checkedId == R.id.radio_female ? "FEMALE"
									: "NONE");



			if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
				Appboy.getInstance(getActivity()).getCurrentUser().setCustomUserAttribute("BabyGender", checkedId == R.id.radio_male ? "boy" : checkedId == R.id.radio_female ? "girl" : "neutral");
			}

		}
	};

	private View.OnClickListener mWeightButtonClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ApplicationData appdata = ApplicationData
					.getInstance(getActivity());

			Object kgSelcted = getView().findViewById(R.id.tv_weight).getTag();
			Object gmSelcted = getView().findViewById(R.id.btn_weight).getTag();

			int weightKg;
			int weightGm;
			// Tags set by an earlier pick take priority over stored values. The btn_weight tag
			// holds the raw gm value, so it is divided by 100 to seed the dialog; for example, 500
			// becomes 5.
			if (kgSelcted != null && gmSelcted != null) {
				weightKg = (Integer) kgSelcted;
				weightGm = ((Integer) gmSelcted) / 100;
			} else {
				weightKg = appdata.getWeightKg();
				weightGm = appdata.getWeightGm() / 100;
			}
			// -1 marks an unset value and is replaced with 0 so the dialog gets a valid start.
			if (weightKg == -1)
				weightKg = 0;
			if (weightGm == -1)
				weightGm = 0;

			// The gm value is kept unscaled in the tag and in ApplicationData and is divided only
			// for display. For example, kg 62 and gm 500 show as "62, 5 kg".
			WeightPickerDialog.OnWeightSetListener listener = new WeightPickerDialog.OnWeightSetListener() {

				@Override
				public void onWeightSet(View view, int kg, int gm) {
					getView().findViewById(R.id.tv_weight).setTag(kg);
					getView().findViewById(R.id.btn_weight).setTag(gm);
					((Button) getView().findViewById(R.id.btn_weight))
							.setText(String.format("%d, %d kg", kg, (gm / 100)));

					if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
						Appboy.getInstance(getActivity()).getCurrentUser().setCustomUserAttribute("StartWeight", String.format("%d, %d kg", kg, (gm / 100)));
					}

					// Reads back the tags just set; the instanceof checks make sure only Integer
					// tags reach ApplicationData.
					Object tagKg = getView().findViewById(R.id.tv_weight)
							.getTag();
					Object tagGm = getView().findViewById(R.id.btn_weight)
							.getTag();
					if (tagKg != null && tagKg instanceof Integer) {
						appdata.setWeightKg((Integer) tagKg);
					}
					if (tagGm != null && tagGm instanceof Integer) {
						appdata.setWeightGm((Integer) tagGm);
					}

				}
			};



			WeightPickerDialog dialog = new WeightPickerDialog(getActivity(),
					listener, weightKg, weightGm);
			dialog.show();

		

		}
	};

	private View.OnClickListener mDateButtonClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// get date
			ApplicationData appdata = ApplicationData
					.getInstance(getActivity());

			Calendar calendar;
			int year, month, day;

			Object dateTag = getView().findViewById(R.id.btn_date).getTag();

			// The tag holds the Calendar picked earlier in this view; init clears it, so the first
			// opening uses the stored date. That stored date falls back to today when any part is
			// -1. Months are zero-based Calendar months.
			if (dateTag != null) {
				calendar = (Calendar) dateTag;
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);

			} else {
				day = appdata.getDobDay();
				month = appdata.getDobMonth();
				year = appdata.getDobYear();

				calendar = Calendar.getInstance();
				// assign current date if not given
				if (day == -1 || month == -1 || year == -1) {
					year = calendar.get(Calendar.YEAR);
					month = calendar.get(Calendar.MONTH);
					day = calendar.get(Calendar.DAY_OF_MONTH);
				}
			}

			DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// set data in text view
					Calendar c = Calendar.getInstance();
					// Only the hour and minute are zeroed; seconds and milliseconds keep their
					// values from getInstance.
					c.set(year, monthOfYear, dayOfMonth, 0, 0);
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
					String format = sdf.format(c.getTime());
					getView().findViewById(R.id.btn_date).setTag(c);
					((Button) getView().findViewById(R.id.btn_date))
							.setText(format);


					if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
						Appboy.getInstance(getActivity()).getCurrentUser().setCustomUserAttribute("DelieveryDate", format);
					}

					// store the selected date in ApplicationData
					ApplicationData appdata = ApplicationData
							.getInstance(getActivity());
					// The tag was just set to c, so the Calendar branch is taken here; the other
					// branch would store today.
					Object tag = getView().findViewById(R.id.btn_date).getTag();
					Calendar calendar;
					if (tag != null && tag instanceof Calendar) {
						calendar = (Calendar) tag;
					} else {
						calendar = Calendar.getInstance();
					}
					appdata.setDobYear(calendar.get(Calendar.YEAR));
					appdata.setDobMonth(calendar.get(Calendar.MONTH));
					appdata.setDobDay(calendar.get(Calendar.DAY_OF_MONTH));

					// The old alarms are cancelled before new ones are added for the new date, and
					// commit is called last, after both changes.
					AlarmData.getInstance(getActivity()).cancelSydatiaAlarms(
							getActivity());
					AlarmData.getInstance(getActivity()).addSydatiaAlarms(
							getActivity());
					AlarmData.getInstance(getActivity()).commit(getActivity());

				}
			};

			DOBPickerDialog dobPickerDialog = new DOBPickerDialog(getActivity(),
					onDateSetListener, year, month, day);

				// Subtracting one second keeps today selectable while blocking earlier days; the
				// latest selectable day is now plus MAX_SELECTABLE_TIME_LIMIT.
				dobPickerDialog.getDatePicker().setMinDate(
						System.currentTimeMillis() - 1000);
				dobPickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + Constants.TimeRange.MAX_SELECTABLE_TIME_LIMIT);


			dobPickerDialog.show();

		


		}
	};

	/**
	 * Depends on init having set an Integer tag on the height button; a null tag would throw when
	 * unboxed.
	 */
	private View.OnClickListener mOnHeightClickListenr = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Button btnHeight = (Button) getView().findViewById(
					R.id.btn_height_cm);
			int number = (Integer) btnHeight.getTag();

			NumberPickerDialog dialog = new NumberPickerDialog(getActivity(),
					numberSetListener, number);

			dialog.show();

		}
	};

	/**
	 * %3d pads the number to three characters, so 65 shows as " 65 cm". The tag is updated first
	 * and then read back to store the height.
	 */
	private NumberPickerDialog.OnNumberSetListener numberSetListener = new NumberPickerDialog.OnNumberSetListener() {

		@Override
		public void onNumberSet(View view, int number) {
			Button btnHeight = (Button) getView().findViewById(
					R.id.btn_height_cm);
			btnHeight.setTag(number);
			btnHeight.setText(String.format("%3d cm", number));

			// store height
			ApplicationData.getInstance(getActivity()).setHeight(
					(Integer) btnHeight.getTag());

		}
	};

	/**
	 * init runs before femaleButton and maleButton are assigned, which works because the listeners
	 * that use them fire only after a user touch. mLayoutInflater is kept for the spinner adapter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		View inflate = inflater.inflate(R.layout.fragment_meine_daten,
				container, false);
		setupUI(inflate.findViewById(R.id.fragment_mein_daten));

		init(inflate);
		femaleButton = (RadioButton) inflate.findViewById(R.id.radio_female);
		maleButton = (RadioButton) inflate.findViewById(R.id.radio_male);
		maleButton.setOnClickListener(mOnGenderClickListener);
		femaleButton.setOnClickListener(mOnGenderClickListener);
		inflate.findViewById(R.id.imageView1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Utils.viewAdd(getActivity());
					}
				});


		TypefaceUtils.setTypeface(inflate, AppData.typefaceBoloLight);

		Utils.sendScreenEvent(getActivity(), "Menu | Meine Daten");

		return inflate;
	}

	/**
	 * Walks the whole view tree recursively. ViewGroups that are not EditTexts get the listener as
	 * well. Returning false leaves the touch unconsumed, so each view still handles it normally.
	 */
	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					KeyboardUtils.hideSoftKeyboard(getActivity());
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}

	}

	/**
	 * Values are stored as soon as they are edited, so this only reports the event; it saves
	 * nothing.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		Utils.sendEvent(getActivity(), "Meine Daten",
				"Meine Daten | Saved");
	}

	/**
	 * The calendar here is used only to format the button text. The date tag is set to null so the
	 * date dialog reads ApplicationData on its first opening.
	 */
	private void init(View inflatedView) {
		ApplicationData appData = ApplicationData.getInstance(inflatedView
				.getContext());
		int day = appData.getDobDay();
		int month = appData.getDobMonth();
		int year = appData.getDobYear();

		Calendar calender = Calendar.getInstance();
		// assigning with todays date
		if (day == -1 || month == -1 || year == -1) {
			year = calender.get(Calendar.YEAR);
			month = calender.get(Calendar.MONTH);
			day = calender.get(Calendar.DAY_OF_MONTH);
		}
		calender.set(year, month, day, 0, 0);

		Button btnDate = (Button) inflatedView.findViewById(R.id.btn_date);
		btnDate.setTag(null);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		String format = sdf.format(calender.getTime());
		btnDate.setText(format);
		btnDate.setOnClickListener(mDateButtonClickListner);

		EditText etName = (EditText) inflatedView.findViewById(R.id.et_name);
		String name = appData.getName();
		if (name != null)
			etName.setText(name);
		etName.addTextChangedListener(nameTextWatcher);

		// Gender selection, underlined when checked

		RadioButton femaleButton = (RadioButton) inflatedView
				.findViewById(R.id.radio_female);
		RadioButton maleButton = (RadioButton) inflatedView
				.findViewById(R.id.radio_male);

		// A null sex is treated as "", so neither button is checked or underlined.
		String sex = appData.getSex();
		if (sex == null)
			sex = "";
		if (sex.equals("MALE")) {
			maleButton.setChecked(true);
			maleButton.setPaintFlags(maleButton.getPaintFlags()
					| Paint.UNDERLINE_TEXT_FLAG);
		} else
			if (sex.equals("FEMALE")) {
			femaleButton.setChecked(true);
			femaleButton.setPaintFlags(femaleButton.getPaintFlags()
					| Paint.UNDERLINE_TEXT_FLAG);
		} else {
			maleButton.setChecked(false);;
			femaleButton.setChecked(false);;
		}

		Button btnWeight = (Button) inflatedView.findViewById(R.id.btn_weight);
		int weightKg = appData.getWeightKg();
		int weightGm = appData.getWeightGm();

		// -1 means unset and is shown as 0. This text has no space after the comma, unlike the
		// text set after a pick.
		if (weightKg == -1)
			weightKg = 0;
		if (weightGm == -1)
			weightGm = 0;
		btnWeight.setText(String.format("%d,%d kg", weightKg, (weightGm / 100)));

		btnWeight.setOnClickListener(mWeightButtonClickListner);

		int height = appData.getHeight();
		if (height == -1)
			height = 0;
		Button btnHeight = (Button) inflatedView.findViewById(R.id.btn_height_cm);

		// The height listener reads this Integer tag, so it must be set even when no height is
		// stored; in that case it is 0.
		btnHeight.setTag(height);
		btnHeight.setText(String.format("%3d cm", height));

		btnHeight.setOnClickListener(mOnHeightClickListenr);
	}

	/**
	 * Shows an arrow drawable on the right of the spinner's first child after a selection,
	 * skipping a null parent or child.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent != null)
			if (parent.getChildAt(0) != null) {
				((TextView) parent.getChildAt(0))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.arrow, 0);
			}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Supplies the strings given to the constructor as spinner rows. A recycled convertView only
	 * gets new text; the background and typeface are set once, when the row is inflated. The cast
	 * assumes spinner_item's root view is a TextView.
	 */
	private class HeightSpinnerAdapter extends BaseAdapter {
		private ArrayList<String> dates;

		public HeightSpinnerAdapter(ArrayList<String> dates) {
			this.dates = dates;
		}

		@Override
		public int getCount() {
			return dates.size();
		}

		@Override
		public Object getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.spinner_item,
						null);
				convertView.setBackgroundColor(getResources().getColor(
						R.color.actionbar_welcome));
				TypefaceUtils.setTypeface(convertView,
						AppData.typefaceBoloMedium);
			}
			TextView tv = (TextView) convertView;
			tv.setText(dates.get(position));
			return convertView;
		}
	}

}
