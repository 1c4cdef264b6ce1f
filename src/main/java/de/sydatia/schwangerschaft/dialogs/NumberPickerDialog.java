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
 * A simple dialog for selecting a number.
 */
public class NumberPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener {

	/**
	 * The callback used to indicate the user is done selecting the number.
	 */
	public interface OnNumberSetListener {
		void onNumberSet(View view, int number);
	}
	
	private static final String NUMBER = "number";
	
	/**
	 * Range 0 to 200; the title shows the value as centimetres.
	 */
	private final NumberPicker mNumberPicker;
	private final OnNumberSetListener mCallBack;
	private View mView;

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param callBack
	 *            How the parent is notified that the number is set.
	 * @param number
	 *            The initial number of the dialog.
	 */
	public NumberPickerDialog(Context context,
			OnNumberSetListener callBack, int number) {
		// Theme 0 selects the default dialog theme.
		this(context, 0, callBack, number);
	}

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param theme
	 *            the theme to apply to this dialog
	 * @param callBack
	 *            How the parent is notified that the number is set.
	 * @param number
	 *            The initial number of the dialog.
	 */
	@SuppressLint("InflateParams") 
	public NumberPickerDialog(Context context, int theme,
			OnNumberSetListener callBack, int number) {
		super(context, theme);
		mCallBack = callBack;

		Context themeContext = getContext();

		setButton(DialogInterface.BUTTON_POSITIVE,
				themeContext.getText(android.R.string.ok), this);

		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) themeContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; setView attaches it.
		mView = inflater.inflate(R.layout.number_picker_dialog, null);
		setView(mView);

		mNumberPicker = (NumberPicker) mView.findViewById(R.id.number_picker);
		// Prevents keyboard entry so only scrolled values are possible.
		mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mNumberPicker.setMinValue(0);
		mNumberPicker.setMaxValue(200);
		mNumberPicker.setValue(number);
		mNumberPicker.setOnValueChangedListener(this);

		updateTitle(number);
	}

	/**
	 * Only the OK button calls back here.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (mCallBack != null) {
			tryNotifyDateSet();
		}
	}

	/**
	 * Sets the current number.
	 * 
	 * @param number
	 *            The number.
	 */
	public void onNumberSet(View view, int number) {
		mNumberPicker.setValue(number);
		updateTitle(number);
	}

	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			// Clearing focus commits the shown value before it is read.
			mNumberPicker.clearFocus();
			mCallBack.onNumberSet(mView, mNumberPicker.getValue());
		}
	}

	@Override
	protected void onStop() {
		mNumberPicker.clearFocus();
	}

	private void updateTitle(int number) {
		setTitle(String.format("%3d cm",
				number));
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// The picker value is stored under "number" so it survives recreation.
		state.putInt(NUMBER, mNumberPicker.getValue());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int number = savedInstanceState.getInt(NUMBER);
		mNumberPicker.setValue(number);
		updateTitle(number);
	}

	@Override
	public void onValueChange(NumberPicker picker, 
			  int oldVal,
			  int newVal) {
		updateTitle(newVal);
	}

}
