/*
 * Adds or edits one calendar event, which arrives in the launching intent as a serializable
 * KalenderEvent. onCreate fills the name field and the date, start, end and reminder buttons, and
 * stores each button's current value as that view's tag. The picker listeners update both the tag
 * and the label. The save handler reads the tags back into the event, cancels the event's old
 * alarm, schedules a new one if a reminder is set, and writes the event through
 * KalenderDataHandler before committing. The lifecycle methods open and close an Appboy session
 * and in-app messaging only while the tracking manager reports consent.
 */
package de.sydatia.schwangerschaft.calender;

import android.app.ActionBar;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import de.sydatia.schwangerschaft.BaseActivity;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.data.KalenderDataHandler;
import de.sydatia.schwangerschaft.data.KalenderDataHandler.KalenderEvent;
import de.sydatia.schwangerschaft.dialogs.DOBPickerDialog;
import de.sydatia.schwangerschaft.dialogs.SETimePickerDialog;
import de.sydatia.schwangerschaft.dialogs.SchedulePickerDialog;
import de.sydatia.schwangerschaft.notification.Alarm;
import de.sydatia.schwangerschaft.notification.AlarmData;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;

import pelrerex.manager.PelrerexManagerFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NewerTerminActivity extends BaseActivity {

	/**
	 * True when the intent asks for a new event; this is also the default when the extra is
	 * missing. It hides the discard button and makes save append the event instead of updating it
	 * in place.
	 */
	private boolean add;
	/**
	 * Position of the event within its day's list, taken from "section_number" or -1 if that extra
	 * is absent; delete and update use it together with a day.
	 */
	private int index;
	/**
	 * Set to true when onStart opens a new session, and reset to false in the next onResume once
	 * in-app messages have been requested.
	 */
	private boolean mRefreshData;

	@Override
	public void onStart() {
		super.onStart();
		// The session is opened only with tracking consent, and the flag is set only when
		// openSession reports true.
		if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()
				&& Appboy.getInstance(this).openSession(this)) {
			mRefreshData = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
			// Registration happens on every resume and is undone in onPause, so in-app messages
			// are bound to this activity only while it is in the foreground.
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
			// Closes the session opened in onStart, under the same consent check.
			Appboy.getInstance(this).closeSession(this);
		}
	}

	/**
	 * Replaces the standard action bar with a transparent custom layout whose back image behaves
	 * like the system back key.
	 */
	private void setUpActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		actionBar.setCustomView(R.layout.actionbar_newertermin);
		actionBar.getCustomView().findViewById(R.id.iv_drawer_back)
				.setOnClickListener(mOnBackButtonClickListener);
		TypefaceUtils.setTypeface(actionBar.getCustomView(), AppData.typefaceBoloMedium);
	}

	private OnClickListener mOnBackButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	/**
	 * The event being edited. Its fields keep the old values until save overwrites them, and the
	 * cancellation of the old alarm depends on that.
	 */
	private KalenderEvent mKalenderEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_newertermin);
		findViewById(R.id.imageView2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.viewAdd(NewerTerminActivity.this);
			}
		});
		setUpActionBar();

		setupUi(findViewById(R.id.layout_newer_termin));
		TypefaceUtils.setTypeface(findViewById(R.id.layout_newer_termin),
				AppData.typefaceBoloRegular);
		TypefaceUtils.setTypeface(findViewById(R.id.btn_discard),
				AppData.typefaceBoloLight);
		TypefaceUtils.setTypeface(findViewById(R.id.btn_save),
				AppData.typefaceBoloLight);
		// Without a "list_item" extra the activity finishes at once, and the else branch skips all
		// view setup.
		Intent i = getIntent();
		if (i == null || i.getSerializableExtra("list_item") == null) {
			finish();
		} else {
			mKalenderEvent = (KalenderEvent) i.getSerializableExtra("list_item");
			add = i.getBooleanExtra("item_add", true);
			index = i.getIntExtra("section_number", -1);
			// A new event has nothing to delete, so the discard button and its separator are
			// removed; only adds send the screen event.
			if (add) {
				findViewById(R.id.btn_discard).setVisibility(View.GONE);
				findViewById(R.id.line_seperator).setVisibility(View.GONE);
				Utils.sendScreenEvent(this,
						String.format("Kalender | Neuer Termin"));
			}

			((TextView) findViewById(R.id.et_name)).setText(mKalenderEvent.title);

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
					Locale.GERMANY);
			// The tags hold the real values. The listeners and save read the Date or Integer from
			// the tag and never parse the button text, which is formatted with German month
			// abbreviations.
			findViewById(R.id.btn_date).setTag(mKalenderEvent.date);
			((TextView) findViewById(R.id.btn_date)).setText(sdf
					.format(mKalenderEvent.date));
			findViewById(R.id.btn_date).setOnClickListener(onDateClickListener);

			SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm",
					Locale.GERMANY);

			findViewById(R.id.btn_time_start).setTag(mKalenderEvent.timeStart);
			((TextView) findViewById(R.id.btn_time_start)).setText(sdfTime
					.format(mKalenderEvent.timeStart));
			findViewById(R.id.btn_time_start).setOnClickListener(
					onDateClickListener);

			findViewById(R.id.btn_time_end).setTag(mKalenderEvent.timeEnd);
			((TextView) findViewById(R.id.btn_time_end)).setText(sdfTime
					.format(mKalenderEvent.timeEnd));
			findViewById(R.id.btn_time_end).setOnClickListener(
					onDateClickListener);

			// Reminder value in hours: -1 means none and 0 means at the due time;
			// getStringFromIndex turns it into the label.
			findViewById(R.id.btn_erinnerung).setTag(mKalenderEvent.before);
			((TextView) findViewById(R.id.btn_erinnerung))
					.setText(getStringFromIndex(mKalenderEvent.before));
			findViewById(R.id.btn_erinnerung).setOnClickListener(
					mErinnerungClickListener);

			findViewById(R.id.btn_save).setOnClickListener(onSaveClickListener);
			// Save and discard share one listener, which tells them apart by view id.
			findViewById(R.id.btn_discard).setOnClickListener(
					onSaveClickListener);
		}
	}

	/**
	 * Opens the schedule picker seeded with the current reminder tag; the chosen number replaces
	 * the tag and the label, for example 3 becomes tag 3 and label " 3 std".
	 */
	private OnClickListener mErinnerungClickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			SchedulePickerDialog.OnScheduleSetListener callBack = new SchedulePickerDialog.OnScheduleSetListener() {

				@Override
				public void onNumberSet(View view, int number) {
					v.setTag(number);
					((Button) v).setText(getStringFromIndex(number));
				}
			};

			SchedulePickerDialog dialog = new SchedulePickerDialog(
					NewerTerminActivity.this, callBack, (Integer) v.getTag());
			dialog.show();
		}
	};

	/**
	 * One listener serves the date, start and end buttons: it reads the button's Date tag to seed
	 * the matching dialog, then switches on the view id.
	 */
	private OnClickListener onDateClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Date date = ((Date) v.getTag());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			switch (v.getId()) {
			case R.id.btn_date:
				OnDateSetListener dateSetListener = new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar cal = Calendar.getInstance();
						// The picked day is set at midnight. MILLISECOND is not cleared, so it
						// keeps the current clock's value.
						cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
						SimpleDateFormat sdf = new SimpleDateFormat(
								"dd-MMM-yyyy", Locale.GERMANY);
						String format = sdf.format(cal.getTime());
						((TextView) findViewById(R.id.btn_date)).setText(format);
						findViewById(R.id.btn_date).setTag(cal.getTime());
					}
				};

				DOBPickerDialog dp = new DOBPickerDialog(
						NewerTerminActivity.this, dateSetListener,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH));

				dp.show();

				break;

			case R.id.btn_time_start:
				OnTimeSetListener listener = new OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// The new start is built on the stored timeStart, not the tag, so only the
						// hour and minute change and the date part of the stored value is kept.
						Calendar cal = Calendar.getInstance();
						cal.setTime(mKalenderEvent.timeStart);
						cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						cal.set(Calendar.MINUTE, minute);
						SimpleDateFormat sdfTime = new SimpleDateFormat(
								"HH:mm", Locale.GERMANY);
						((TextView) findViewById(R.id.btn_time_start))
								.setText(sdfTime.format(cal.getTime()));
						findViewById(R.id.btn_time_start).setTag(cal.getTime());
						Date dateEndTime = (Date) findViewById(
								R.id.btn_time_end).getTag();
						Calendar calEndTime = Calendar.getInstance();
						calEndTime.setTime(dateEndTime);
						// A start at or after the end pulls the end to the same hour and minute,
						// giving zero duration. For example, with end 10:00, picking start 11:30
						// also sets the end to 11:30. The comparison uses full millis, including
						// each value's date part.
						if (cal.getTimeInMillis() >= calEndTime
								.getTimeInMillis()) {
							Calendar calEnd = Calendar.getInstance();
							calEnd.setTime(mKalenderEvent.timeEnd);

							calEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
							calEnd.set(Calendar.MINUTE, minute);

							((TextView) findViewById(R.id.btn_time_end))
									.setText(sdfTime.format(calEnd.getTime()));
							findViewById(R.id.btn_time_end).setTag(
									calEnd.getTime());
						}
					}
				};
				// The last argument requests 24-hour mode.
				SETimePickerDialog d = new SETimePickerDialog(
						NewerTerminActivity.this, listener,
						cal.get(Calendar.HOUR_OF_DAY),
						cal.get(Calendar.MINUTE), true);
				d.show();
				break;

			case R.id.btn_time_end:
				listener = new OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						Calendar cal = Calendar.getInstance();
						cal.setTime(mKalenderEvent.timeEnd);
						cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						cal.set(Calendar.MINUTE, minute);
						SimpleDateFormat sdfTime = new SimpleDateFormat(
								"HH:mm", Locale.GERMANY);
						((TextView) findViewById(R.id.btn_time_end))
								.setText(sdfTime.format(cal.getTime()));
						findViewById(R.id.btn_time_end).setTag(cal.getTime());
						Date dateStartTime = (Date) findViewById(
								R.id.btn_time_start).getTag();
						Calendar calStartTime = Calendar.getInstance();
						calStartTime.setTime(dateStartTime);
						// The mirror case: an end at or before the start pulls the start to the
						// same time. For example, with start 14:00, picking end 13:00 moves the
						// start to 13:00.
						if (cal.getTimeInMillis() <= calStartTime
								.getTimeInMillis()) {
							Calendar calStart = Calendar.getInstance();
							calStart.setTime(mKalenderEvent.timeStart);

							calStart.set(Calendar.HOUR_OF_DAY, hourOfDay);
							calStart.set(Calendar.MINUTE, minute);

							((TextView) findViewById(R.id.btn_time_start))
									.setText(sdfTime.format(calStart.getTime()));
							findViewById(R.id.btn_time_start).setTag(
									calStart.getTime());
						}
					}
				};
				d = new SETimePickerDialog(NewerTerminActivity.this, listener,
						cal.get(Calendar.HOUR_OF_DAY),
						cal.get(Calendar.MINUTE), true);
				d.show();

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Handles both save and discard; each path persists through commit and finishes with its own
	 * result code.
	 */
	private OnClickListener onSaveClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_discard) {
				// The delete key is the stored event's day, together with the index from the
				// intent; a day picked in the date dialog since is not saved.
				Date date = mKalenderEvent.date;
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);

				// An alarm is identified by title and trigger millis, so cancelling has to rebuild
				// the same pair that was used when it was added.
				Calendar time = mKalenderEvent.getAlarmTime();
				Alarm alarm = new Alarm(mKalenderEvent.title, time
						.getTimeInMillis());
				AlarmData.getInstance(NewerTerminActivity.this).cancelAlarm(
						NewerTerminActivity.this, alarm);

				KalenderDataHandler.getInstance(NewerTerminActivity.this)
						.delete(cal, index);

				KalenderDataHandler.getInstance(NewerTerminActivity.this)
						.commit(NewerTerminActivity.this);

				// Discard finishes with RESULT_CANCELED and save with RESULT_OK, which lets the
				// caller tell a deletion from a save.
				setResult(RESULT_CANCELED);
				finish();
			} else {
				TextView tvName = ((TextView) findViewById(R.id.et_name));
				String eventName = tvName.getText().toString();
				// An empty or whitespace-only name stops the save with a toast and leaves the
				// activity open with nothing changed.
				if (eventName.trim().equals("")) {
					Toast.makeText(NewerTerminActivity.this, "Envet Event Name",
							Toast.LENGTH_SHORT).show();
				} else {
					// cancel old

					Calendar time = mKalenderEvent.getAlarmTime();
					// The old alarm is cancelled before the event fields are overwritten. After
					// the assignments below the title and times describe the new event, and the old
					// alarm could no longer be rebuilt.
					Alarm alarm = new Alarm(mKalenderEvent.title, time
							.getTimeInMillis());
					AlarmData.getInstance(NewerTerminActivity.this)
							.cancelAlarm(NewerTerminActivity.this, alarm);

					mKalenderEvent.title = eventName;
					// cal is the day picked in the dialog, while oldDay keeps the stored day from
					// before the overwrite; the move check below compares the two.
					Date date = (Date) findViewById(R.id.btn_date).getTag();
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					Calendar oldDay = Calendar.getInstance();
					oldDay.setTime(mKalenderEvent.date);
					mKalenderEvent.date = date;

					mKalenderEvent.timeStart = ((Date) findViewById(
							R.id.btn_time_start).getTag());
					mKalenderEvent.timeEnd = ((Date) findViewById(
							R.id.btn_time_end).getTag());
					mKalenderEvent.before = ((Integer) findViewById(
							R.id.btn_erinnerung).getTag());

					// set new
					if (mKalenderEvent.before >= 0) {

						time = mKalenderEvent.getAlarmTime();
						alarm = new Alarm(mKalenderEvent.title, time
								.getTimeInMillis());
						AlarmData.getInstance(NewerTerminActivity.this)
								.addAlarm(NewerTerminActivity.this, alarm);
					}

					// An edit that keeps the day updates the stored index in place. One that moves
					// the day removes the event from the old day at its index and, like an add,
					// appends it under the new day.
					boolean moved = !add && (oldDay.get(Calendar.YEAR) != cal.get(Calendar.YEAR)
							|| oldDay.get(Calendar.DAY_OF_YEAR) != cal.get(Calendar.DAY_OF_YEAR));
					if (moved) {
						KalenderDataHandler.getInstance(NewerTerminActivity.this)
								.delete(oldDay, index);
					}
					if (add || moved) {
						KalenderDataHandler.getInstance(NewerTerminActivity.this)
								.add(cal, mKalenderEvent);
					} else {
						KalenderDataHandler.getInstance(NewerTerminActivity.this)
								.update(cal, index, mKalenderEvent);
					}

					// Nothing is persisted until commit, so every add, update or delete above is
					// written only here.
					KalenderDataHandler.getInstance(NewerTerminActivity.this)
							.commit(NewerTerminActivity.this);
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	};

	/**
	 * Labels a reminder value: -1 gives "keine", 0 gives "wenn fällig", and any other value uses
	 * "%2d std", padded to two characters, so 5 gives " 5 std" and 12 gives "12 std".
	 */
	public String getStringFromIndex(int before) {
		return before == -1 ? "keine"
				: (before == 0 ? "wenn fällig" : String.format("%2d std", before));
	}
}
