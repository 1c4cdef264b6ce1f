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
 * A simple dialog for selecting a length in centimetres and millimetres.
 */
public class LengthPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener {

	/**
	 * The callback used to indicate the user is done selecting the length.
	 */
	public interface OnLengthSetListener {
		void onLengthSet(View view, int cm, int mm);
	}
	
	private static final String CM = "cm";
	private static final String MM = "mm";

	/**
	 * Centimetres from 0 to 200.
	 */
	private final NumberPicker mNumberPickerCm;
	/**
	 * Millimetres from 0 to 9, shown as plain digits.
	 */
	private final NumberPicker mNumberPickerMm;
	private final OnLengthSetListener mCallBack;
	private View mView;

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param callBack
	 *            How the parent is notified that the length is set.
	 * @param cm
	 *            The initial centimetres of the dialog.
	 * @param mm
	 *            The initial millimetres of the dialog.
	 */
	public LengthPickerDialog(Context context,
			OnLengthSetListener callBack, int cm, int mm) {
		// Theme 0 makes AlertDialog use the default dialog theme.
		this(context, 0, callBack, cm, mm);
	}

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param theme
	 *            the theme to apply to this dialog
	 * @param callBack
	 *            How the parent is notified that the length is set.
	 * @param cm
	 *            The initial centimetres of the dialog.
	 * @param mm
	 *            The initial millimetres of the dialog.
	 */
	@SuppressLint("InflateParams") 
	public LengthPickerDialog(Context context, int theme,
			OnLengthSetListener callBack, int cm, int mm) {
		super(context, theme);
		mCallBack = callBack;

		// The dialog's context carries the resolved theme, so text and views inflate with it.
		Context themeContext = getContext();

		setButton(DialogInterface.BUTTON_POSITIVE,
				themeContext.getText(android.R.string.ok), this);

		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) themeContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No parent is passed because AlertDialog attaches the view through setView.
		mView = inflater.inflate(R.layout.layout_length_picker, null);
		setView(mView);

		mNumberPickerCm = (NumberPicker) mView.findViewById(R.id.number_picker_cm);
		// Blocks the inner text field so values change only by scrolling, not by the keyboard.
		mNumberPickerCm.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mNumberPickerCm.setMinValue(0);
		mNumberPickerCm.setMaxValue(200);
		// Values outside 0 to 200 are clamped or wrapped by NumberPicker, not rejected.
		mNumberPickerCm.setValue(cm);
		mNumberPickerCm.setOnValueChangedListener(this);

		mNumberPickerMm = (NumberPicker) mView.findViewById(R.id.number_picker_mm);
		mNumberPickerMm.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mNumberPickerMm.setMinValue(0);
		mNumberPickerMm.setMaxValue(9);
		String[] mmDisplayValues = new String[10];
		for (int i = 0; i < mmDisplayValues.length; i++) {
			mmDisplayValues[i] = String.format("%d", i);
		}
		mNumberPickerMm.setDisplayedValues(mmDisplayValues);
		mNumberPickerMm.setValue(mm);
		mNumberPickerMm.setOnValueChangedListener(this);

		updateTitle(cm, mm);
	}

	/**
	 * Only the positive button is registered, so every click reports the values.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (mCallBack != null) {
			tryNotifyDateSet();
		}
	}

	/**
	 * Sets the current length.
	 * 
	 * @param cm
	 *            The centimetres.
	 * @param mm
	 *            The millimetres.
	 */
	public void onLengthSet(View view, int cm, int mm) {
		mNumberPickerCm.setValue(cm);
		mNumberPickerMm.setValue(mm);
		updateTitle(cm, mm);
	}

	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			// Clearing focus commits any pending edit so getValue returns what is shown.
			mNumberPickerCm.clearFocus();
			mNumberPickerMm.clearFocus();
			mCallBack.onLengthSet(mView, mNumberPickerCm.getValue(),
					mNumberPickerMm.getValue());
		}
	}

	@Override
	protected void onStop() {
		mNumberPickerCm.clearFocus();
		mNumberPickerMm.clearFocus();
	}

	private void updateTitle(int cm, int mm) {
		setTitle(String.format("%3d cm, %3d mm",
				cm, mm));
	}

	@Override
	public Bundle onSaveInstanceState() {
		// Picker positions are saved under the "cm" and "mm" keys so a restored dialog shows the
		// same values.
		Bundle state = super.onSaveInstanceState();
		state.putInt(CM, mNumberPickerCm.getValue());
		state.putInt(MM, mNumberPickerMm.getValue());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int cm = savedInstanceState.getInt(CM);
		int mm = savedInstanceState.getInt(MM);
		mNumberPickerCm.setValue(cm);
		mNumberPickerMm.setValue(mm);
		updateTitle(cm, mm);
	}

	@Override
	public void onValueChange(NumberPicker picker, 
			  int oldVal,
			  int newVal) {
		// Which picker fired decides which argument is the new value; the other is read from its
		// picker.
		final boolean cmPicker = picker.getId() == R.id.number_picker_cm;
		
		if (cmPicker) {
			updateTitle(newVal, mNumberPickerMm.getValue());
		} else {
			updateTitle(mNumberPickerCm.getValue(), newVal);
		}
	}

}
