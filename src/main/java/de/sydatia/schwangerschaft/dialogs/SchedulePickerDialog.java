package de.sydatia.schwangerschaft.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import de.sydatia.schwangerschaft.R;

/**
 * A simple dialog for selecting a reminder schedule.
 */
public class SchedulePickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener {

	/**
	 * The callback used to indicate the user is done selecting the schedule.
	 */
	public interface OnScheduleSetListener {
		void onNumberSet(View view, int number);
	}
	
	private static final String NUMBER = "number";
	
	/**
	 * Positions 0 to 25 map to schedule values -1 to 24: 0 is "keine", 1 is "wenn fällig", and
	 * position p of 2 or more shows p-1 hours.
	 */
	private final NumberPicker mNumberPicker;
	private final OnScheduleSetListener mCallBack;
	private View mView;

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param callBack
	 *            How the parent is notified that the schedule is set.
	 * @param number
	 *            The initial schedule value, -1 for none.
	 */
	public SchedulePickerDialog(Context context,
			OnScheduleSetListener callBack, int number) {
		// Theme 0 means the default dialog theme.
		this(context, 0, callBack, number);
	}

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param theme
	 *            the theme to apply to this dialog
	 * @param callBack
	 *            How the parent is notified that the schedule is set.
	 * @param number
	 *            The initial schedule value, -1 for none.
	 */
	@SuppressLint("InflateParams") 
	public SchedulePickerDialog(Context context, int theme,
			OnScheduleSetListener callBack, int number) {
		super(context, theme);
		mCallBack = callBack;

		Context themeContext = getContext();

		setButton(DialogInterface.BUTTON_POSITIVE,
				themeContext.getText(android.R.string.ok), this);

		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) themeContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.number_picker_dialog, null);
		
		// This layout's label is hidden; the title alone shows the choice.
		View tv = mView.findViewById(R.id.tv_picker);
		tv.setVisibility(View.GONE);
		setView(mView);

		mNumberPicker = (NumberPicker) mView.findViewById(R.id.number_picker);
		mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mNumberPicker.setMinValue(0);
		mNumberPicker.setMaxValue(25);
		String[] displayValues = new String[26];
		displayValues[0] = "keine";
		displayValues[1] = "wenn fällig";
		for (int i = 2; i < 26; i++) {
			displayValues[i] = String.format("%d std", (i - 1));
		}
		mNumberPicker.setDisplayedValues(displayValues);
		// The input is shifted by one to a position, so -1 selects "keine" and 3 selects "4 std".
		// Input outside -1 to 24 overflows the displayed-values index below.
		mNumberPicker.setValue(number + 1);
		mNumberPicker.setOnValueChangedListener(this);

		updateTitle(mNumberPicker.getDisplayedValues()[number + 1]);
	}

	public void onClick(DialogInterface dialog, int which) {
		if (mCallBack != null) {
			tryNotifyDateSet();
		}
	}

	/**
	 * Sets the current picker position.
	 * 
	 * @param number
	 *            The picker position.
	 */
	public void onNumberSet(View view, int number) {
		mNumberPicker.setValue(number);
		updateTitle(mNumberPicker.getDisplayedValues()[number]);
	}

	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			mNumberPicker.clearFocus();
			// The position is shifted back, so the listener gets -1 to 24.
			mCallBack.onNumberSet(mView, mNumberPicker.getValue() - 1);
		}
	}

	@Override
	protected void onStop() {
		mNumberPicker.clearFocus();
	}

	private void updateTitle(String string) {
		setTitle(String.format("%s",
				string));
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// The raw position is saved, not the shifted value, and restored the same way.
		state.putInt(NUMBER, mNumberPicker.getValue());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int number = savedInstanceState.getInt(NUMBER);
		mNumberPicker.setValue(number);
		updateTitle(mNumberPicker.getDisplayedValues()[number]);
	}

	@Override
	public void onValueChange(NumberPicker picker, 
			  int oldVal,
			  int newVal) {
		// The title follows the shown text of the selected position.
		updateTitle(mNumberPicker.getDisplayedValues()[newVal]);
	}

}
