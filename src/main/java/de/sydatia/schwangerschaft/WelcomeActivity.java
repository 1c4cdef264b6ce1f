/*
 * Runs a setup screen that collects a future date, a name, a sex choice, a weight and a height,
 * pre-filled from the ApplicationData singleton. Each picker dialog keeps its pending choice in a
 * view tag: a Calendar on btn_date, kilograms on tv_weight, grams on btn_weight and centimetres on
 * btn_height_cm. The submit onClick reads those tags back, saves them, reschedules the alarms,
 * commits the data and moves on to DashboardActivity. The Appboy session and in-app message calls
 * only run when the Pelrerex manager reports that tracking is allowed; onStart sets mRefreshData
 * and onResume consumes it.
 */
package de.sydatia.schwangerschaft;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.data.SchendershaftDataHandler;
import de.sydatia.schwangerschaft.dialogs.DOBPickerDialog;
import de.sydatia.schwangerschaft.dialogs.NumberPickerDialog;
import de.sydatia.schwangerschaft.dialogs.WeightPickerDialog;
import de.sydatia.schwangerschaft.notification.AlarmData;
import de.sydatia.schwangerschaft.util.ApplicationData;
import de.sydatia.schwangerschaft.util.Constants;
import de.sydatia.schwangerschaft.util.TrackingUtils;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;

import pelrerex.manager.PelrerexManagerFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener 
{

	/**
	 * Kept from onCreate so HeightAdapter can inflate its rows.
	 */
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Set in onStart when a new Appboy session opens and cleared in onResume, so a refresh is
	 * requested once per new session.
	 */
	private boolean mRefreshData;

    @Override
    protected void onStart()
    {
        super.onStart();

        if(PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking())
        {
            if (Appboy.getInstance(this).openSession(this))
            {
                // A new session was opened, so in-app messages are refreshed on the next resume.
                mRefreshData = true;
            }
        }

        try
        {
            // The installed version name is sent as a custom user attribute, but only when
            // tracking is allowed. A missing package info is only logged.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            if(PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking())
                Appboy.getInstance(this).getCurrentUser().setCustomUserAttribute("Version", versionName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The screen-opened event is sent outside the tracking check, on every resume.
        Utils.sendEvent(this, "WelcomeScreen", "ScreenOpened");

        if(PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking())
        {
            AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);
            // Request an in-app message refresh after a new session was opened.
            if(mRefreshData)
            {
                Appboy.getInstance(this).requestInAppMessageRefresh();
                mRefreshData = false;
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if(PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking())
        {
            // Unregisters this activity as the active activity with the AppboyInAppMessageManager.
            AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        
        if(PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking())
            Appboy.getInstance(this).closeSession(this);
    }

	/**
	 * Swaps the default action bar for a custom layout and runs the same setupUi and bold typeface
	 * on it as on the content view.
	 */
	private void setUpActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.actionbar_welcome);

		setupUi(actionBar.getCustomView());
		TypefaceUtils.setTypeface(actionBar.getCustomView(), AppData.typefaceBoloMedium);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The content view has to be set before init, because init and the listeners below look up
		// their views with findViewById.
		setContentView(R.layout.activity_welcome);

		setUpActionBar();
		setupUi(findViewById(R.id.activity_welcome));
		mLayoutInflater = getLayoutInflater();
		init();
		findViewById(R.id.button_submit).setOnClickListener(this);

		// Makes the sex radio buttons toggle off. With countMale at 0, a first click on male
		// checks it, underlines it, sets countMale to 1 and clears the female underline and
		// countFemale. A second click on male in a row makes countMale 2, so the group is cleared,
		// the underline is removed and both counters are reset. The counters start at 0 even when
		// init pre-checked a button from saved data.
		View.OnClickListener genderButtonClickListener = new View.OnClickListener() {

			// Counters track repeated clicks on an already checked radio button

			RadioButton femaleButton = (RadioButton) findViewById(R.id.radio_female);
			RadioButton maleButton = (RadioButton) findViewById(R.id.radio_male);
			// Counts clicks in a row on the checked button; a click on the other button resets
			// this counter.
			int countMale = 0;
			int countFemale = 0;

			@Override
			public void onClick(View v) {

				switch (v.getId()) {

				case R.id.radio_female:
					RadioButton radio = (RadioButton) v;
					// Underlines the View
					if (radio.isChecked()) {
						radio.setPaintFlags(radio.getPaintFlags()
								| Paint.UNDERLINE_TEXT_FLAG);
						countFemale++;

						// checks if the radio is already checked and is
						// clicked more than once
						// to set the value to null and removes the underline

						if (countFemale == 2) {
							((RadioGroup) findViewById(R.id.radiogroup_sex))
									.clearCheck();
							femaleButton
									.setPaintFlags(femaleButton.getPaintFlags()
											& ~Paint.UNDERLINE_TEXT_FLAG);
							countFemale = 0;
							countMale = 0;

						}

						else {
							maleButton.setPaintFlags(maleButton
									.getPaintFlags()
									& ~Paint.UNDERLINE_TEXT_FLAG);
							// Sets Counter of Male radio to 0
							countMale = 0;
						}
					}

					break;

				case R.id.radio_male:
					radio = (RadioButton) v;
					// Underlines the View
					if (radio.isChecked()) {
						radio.setPaintFlags(radio.getPaintFlags()
								| Paint.UNDERLINE_TEXT_FLAG);
						countMale++;
						// checks if the radio is already checked
						// to set the value to null and removes the underline
						if (countMale == 2) {
							((RadioGroup) findViewById(R.id.radiogroup_sex))
									.clearCheck();
							maleButton
									.setPaintFlags(maleButton.getPaintFlags()
											& ~Paint.UNDERLINE_TEXT_FLAG);
							countMale = 0;
							countFemale = 0;
						} else {
							countFemale = 0;
							// Removes the underline from the other radio
							femaleButton
									.setPaintFlags(femaleButton.getPaintFlags()
											& ~Paint.UNDERLINE_TEXT_FLAG);
						}
					}
					break;

				default:
					break;
				}

			}
		};

		EditText editText = (EditText) findViewById(R.id.et_name);

		// Returning false leaves the keyboard action to the default handling.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				return false;
			}
		});
		findViewById(R.id.radio_male).setOnClickListener(
				genderButtonClickListener);
		findViewById(R.id.radio_female).setOnClickListener(
				genderButtonClickListener);
	}

	/**
	 * Fills the form from ApplicationData, where -1 marks a value that was never set. The date
	 * falls back to today, and weight and height fall back to 0. It also attaches the date, weight
	 * and height click listeners.
	 */
	private void init() {
		ApplicationData appData = ApplicationData.getInstance(this);
		int day = appData.getDobDay();
		int month = appData.getDobMonth();
		int year = appData.getDobYear();
		Calendar calender = Calendar.getInstance();
		if (day == -1 || month == -1 || year == -1) {
			 year = calender.get(Calendar.YEAR);
			 month = calender.get(Calendar.MONTH);
			 day  = calender.get(Calendar.DAY_OF_MONTH);
		}

		calender.set(year, month, day, 0, 0);
		
		Button btnDate = (Button)findViewById(R.id.btn_date);
		// The date tag is cleared, so the button shows the placeholder until a date is picked. The
		// date dialog then falls back to the stored date fields.
		btnDate.setTag(null);
		int size = getResources().getDimensionPixelSize(R.dimen.placeholder_size_welcome);
		btnDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		btnDate.setText("-- . -- . ----");
		btnDate.setOnClickListener(mDateButtonClickListner);
		
		EditText etName = (EditText) findViewById(R.id.et_name);
		String name = appData.getName();
		if (name != null) {
			etName.setText(name);
		}

		String sex = appData.getSex();
		if(sex == null) {
			sex = "";
		}
		// Only the exact strings "MALE" and "FEMALE" check a button. Null, "NONE" or any other
		// value leaves both unchecked.
		if (sex.equals("MALE")) {
			((RadioButton) findViewById(R.id.radio_male)).setChecked(true);
		} else if (sex.equals("FEMALE")) {
			((RadioButton) findViewById(R.id.radio_female)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.radio_male)).setChecked(false);
			((RadioButton) findViewById(R.id.radio_female)).setChecked(false);
		}

		Button btnWeight = (Button) findViewById(R.id.btn_weight);
		int weightKg = appData.getWeightKg();
		int weightGm = appData.getWeightGm();
		if (weightKg == -1) {
			weightKg = 0;
		}
		if (weightGm == -1) {
			weightGm = 0;
		}
		// The grams are shown as one decimal digit, so 65 kg and 500 g display as "65,5 kg".
		btnWeight.setText(String.format("%d,%d kg",weightKg , weightGm/100));
		btnWeight.setOnClickListener(mWeightButtonClickListner);

		//add on click listner on height btn
		int height = appData.getHeight();
		if (height == -1 ) {
			height= 0 ;
		}
		
		Button btnHeight = (Button) findViewById(R.id.btn_height_cm);
		// Height is always stored as an Integer tag here. The height click listener and the submit
		// handler cast this tag without a null check.
		btnHeight.setTag(height);
		btnHeight.setText(String.format("%3d cm",height));
		btnHeight.setOnClickListener(mOnHeightClickListenr);
	}
	
	/**
	 * Opens the weight dialog with the last pick if both tags are set, otherwise with the stored
	 * weight. Grams are passed divided by 100, so 500 becomes 5.
	 */
	private View.OnClickListener mWeightButtonClickListner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ApplicationData appdata = ApplicationData.getInstance(WelcomeActivity.this);
			Object kgSelcted = findViewById(R.id.tv_weight).getTag();
			Object gmSelcted = findViewById(R.id.btn_weight).getTag();
			
			int weightKg;
			int weightGm;
			
			if(kgSelcted != null && gmSelcted !=null) {
				weightKg = (Integer)kgSelcted;
				weightGm = (Integer)gmSelcted/100;
			}
			else
			{
				weightKg = appdata.getWeightKg();
				weightGm = appdata.getWeightGm()/100;
			}
			if(weightKg == -1) {
				weightKg = 0;
			}
			if (weightGm == -1) {
				weightGm = 0 ;
			}
			WeightPickerDialog.OnWeightSetListener listner = new WeightPickerDialog.OnWeightSetListener()
			{
				@Override
				public void onWeightSet(View view, int kg, int gm) {
					// Kilograms and grams are kept in tags on two different views. The submit
					// handler saves each one only if its tag is an Integer.
					findViewById(R.id.tv_weight).setTag(kg);
					findViewById(R.id.btn_weight).setTag(gm);
					((Button) findViewById(R.id.btn_weight)).setText(
					String.format("%d, %d kg", kg, gm/100));
				}
			};
			WeightPickerDialog dialog = new WeightPickerDialog(WelcomeActivity.this, listner, weightKg, weightGm);
			dialog.show();
		}
	};
	
	/**
	 * Opens the date dialog with the Calendar from the button tag if one was picked, otherwise
	 * with the stored date fields, falling back to today when any of them is -1.
	 */
	private View.OnClickListener mDateButtonClickListner = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			ApplicationData appdata = ApplicationData.getInstance(WelcomeActivity.this);
			Object entry = findViewById(R.id.btn_date).getTag();
			
			int year, month, date;

			Calendar calendar;
			
			if (entry != null) {
				 calendar = (Calendar)entry;
				 year = calendar.get(Calendar.YEAR);
				 month = calendar.get(Calendar.MONTH);
				 date = calendar.get(Calendar.DAY_OF_MONTH);
			} else {
				 date = appdata.getDobDay();
				 month = appdata.getDobMonth();
				 year = appdata.getDobYear();
				 
				 calendar = Calendar.getInstance();

				 if (date == -1 || month == -1 || year == -1) {
					 year = calendar.get(Calendar.YEAR);
					 month = calendar.get(Calendar.MONTH);
					 date = calendar.get(Calendar.DAY_OF_MONTH);
				 }
			}
			
			DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

					Calendar c = Calendar.getInstance();
					// Hours and minutes are set to 0. Seconds and milliseconds keep the current
					// time's values.
					c.set(year, monthOfYear, dayOfMonth, 0, 0);

					SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
					String strDate = sdf.format(c.getTime());
					// The tag holds the full Calendar so that the submit handler and the next
					// dialog can read year, month and day back.
					findViewById(R.id.btn_date).setTag(c);
					int size = getResources().getDimensionPixelSize(R.dimen.date_size_welcome);
					((Button) findViewById(R.id.btn_date)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
					((Button) findViewById(R.id.btn_date)).setText(strDate);
					
					Button saveButton = (Button)findViewById(R.id.button_submit);
					if (saveButton != null) {
						// A date pick enables the submit button; the null check allows for a
						// layout without it.
						saveButton.setEnabled(true);
					}
				}
			};
			DOBPickerDialog datePickerDialog = new DOBPickerDialog(WelcomeActivity.this, 
				callBack, year, month, date);
            // Only dates from about now up to MAX_SELECTABLE_TIME_LIMIT milliseconds ahead can be
            // chosen. The one-second margin below the current time keeps today selectable.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()
                + Constants.TimeRange.MAX_SELECTABLE_TIME_LIMIT);

            datePickerDialog.show();
		}
	};

	/**
	 * Submit handler for button_submit. It saves every field to ApplicationData, sends tracking
	 * attributes when allowed, reschedules alarms, commits, then replaces this screen with the
	 * dashboard.
	 */
	@Override
	public void onClick(View v) 
	{
		ApplicationData appdata = ApplicationData.getInstance(WelcomeActivity.this);
		
		Object entry = findViewById(R.id.btn_date).getTag();
		
		Calendar calender;
		// Without a picked Calendar, today's date is saved, not the stored one.
		if(entry != null && entry instanceof Calendar)
		{
			calender = (Calendar)entry;
		}
		else
		{
			calender = Calendar.getInstance();
		}
		
		int year = calender.get(Calendar.YEAR);
		int month = calender.get(Calendar.MONTH);
		int date = calender.get(Calendar.DAY_OF_MONTH);
		appdata.setDobYear(year);
		appdata.setDobMonth(month);
		appdata.setDobDay(date);
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		String strDate = sdf.format(calender.getTime());
		
		if(PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking())
			Appboy.getInstance(WelcomeActivity.this).getCurrentUser().setCustomUserAttribute("DelieveryDate", strDate);

		
		EditText etName = (EditText) findViewById(R.id.et_name);
		String name = etName.getText().toString();
		appdata.setName(name);
		
		RadioGroup radioSex = (RadioGroup) findViewById(R.id.radiogroup_sex);
		int selected = radioSex.getCheckedRadioButtonId();
		// No checked button gives -1 from getCheckedRadioButtonId, which maps to "NONE" here and
		// to "neutral" for the tracking attribute.
		String sex = (selected == R.id.radio_male) ? "MALE" : (selected == R.id.radio_female) ? "FEMALE" : "NONE" ;
		appdata.setSex(sex);

		if(PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking())
			Appboy.getInstance(this).getCurrentUser().setCustomUserAttribute("BabyGender", (selected == R.id.radio_male) ? "boy" : (selected == R.id.radio_female) ? "girl" : "neutral");

		Object kgSelcted = findViewById(R.id.tv_weight).getTag();
		Object gmSelcted = findViewById(R.id.btn_weight).getTag();
		
		// The stored weight is only overwritten when a weight was picked on this screen; otherwise
		// the saved value stays as it was.
		if(kgSelcted != null && kgSelcted instanceof Integer)
			appdata.setWeightKg((Integer)kgSelcted);

		if(gmSelcted != null && gmSelcted instanceof Integer)
			appdata.setWeightGm((Integer)gmSelcted);

        if(kgSelcted != null && gmSelcted != null && PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking())
        {
            Appboy.getInstance(this).getCurrentUser().setCustomUserAttribute("StartWeight", String.format("user's start weight %d, %d kg", (Integer) kgSelcted, (Integer) gmSelcted/100));
        }
		
		Button btnheight = (Button) findViewById(R.id.btn_height_cm);
		// This cast depends on the Integer tag set in init or in numberSetListener.
		appdata.setHeight((Integer)btnheight.getTag());
		
		TrackingUtils.trackSavedData(WelcomeActivity.this, "WelcomeScreen",
				"DataSaved");

		// schedule notification
		AlarmData.getInstance(this).cancelSydatiaAlarms(this);
		// The old alarms are cancelled before new ones are added, so saving twice does not leave
		// both sets scheduled. Commit then saves the alarm data.
		AlarmData.getInstance(this).addSydatiaAlarms(this);
		AlarmData.getInstance(this).commit(this);

		// update schenderschaft
		SchendershaftDataHandler.getInstance(this).commit(this);

		// start dashboard activity
		Intent intent = new Intent(this, DashboardActivity.class);
		startActivity(intent);
		// finish removes this screen from the back stack, so Back from the dashboard does not
		// return here. overridePendingTransition comes after startActivity and finish so it
		// applies to this switch.
		finish();
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_exit);
	}

	/**
	 * height adapter
	 */

	private class HeightAdapter extends BaseAdapter {

		/**
		 * Holds the display strings, one per row; the list reference passed to the constructor is
		 * kept.
		 */
		private ArrayList<String> dates;

		public HeightAdapter(ArrayList<String> dates) {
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

			// Rows are inflated only when no view can be reused, so the light typeface is set once
			// per inflated view. Recycled views keep it and only get new text.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.spinner_item,
						parent, false);
				TextView tv = (TextView)convertView;
				tv.setTypeface(AppData.typefaceBoloLight);
			}
			
			TextView tv = (TextView)convertView;
			tv.setText(dates.get(position));
			return convertView;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Puts the arrow drawable on the right of the adapter view's first child. The null checks
		// skip the case where no child has been laid out yet.
		if (parent != null && parent.getChildAt(0) != null) {
			((TextView) parent.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.arrow, 0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	// height btn on click listner
	
	private View.OnClickListener  mOnHeightClickListenr = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Button btnheight = (Button) findViewById(R.id.btn_height_cm);
			// The tag is always an Integer here, because init sets it before this listener is
			// attached.
			int number = (Integer)btnheight.getTag();
			NumberPickerDialog customNumberPickerDialog = new NumberPickerDialog(WelcomeActivity.this, 
					numberSetListener, number);
			customNumberPickerDialog.show();
		}
	};
	
	/**
	 * Stores the picked height both as the tag, for the submit handler and the next dialog, and as
	 * text padded to three places, so 170 shows "170 cm" and 5 shows "  5 cm".
	 */
	private NumberPickerDialog.OnNumberSetListener numberSetListener = new NumberPickerDialog.OnNumberSetListener() {
		
		@Override
		public void onNumberSet(android.view.View view, int number) {
			Button btnheight = (Button) findViewById(R.id.btn_height_cm);
			btnheight.setTag(number);
			btnheight.setText(String.format("%3d cm",number));
		}
	};
}
