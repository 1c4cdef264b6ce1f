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
 * A simple dialog for selecting a weight in kilograms and grams.
 */
public class WeightPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener {

	/**
	 * The callback used to indicate the user is done selecting the weight.
	 */
	public interface OnWeightSetListener {
		void onWeightSet(View view, int kg, int gm);
	}
	
	private static final String KG = "kg";
	private static final String GM = "gm";

	/**
	 * Kilograms from 0 to 200.
	 */
	private final NumberPicker mNumberPickerKg;
	/**
	 * Grams are picked in steps of 100: position p shows p*100.
	 */
	private final NumberPicker mNumberPickerGm;
	private final OnWeightSetListener mCallBack;
	private View mView;

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param callBack
	 *            How the parent is notified that the weight is set.
	 * @param weightKg
	 *            The initial kilograms of the dialog.
	 * @param weightGm
	 *            The initial grams of the dialog, in hundreds.
	 */
	public WeightPickerDialog(Context context,
			OnWeightSetListener callBack, int weightKg, int weightGm) {
		// Theme 0 selects the default dialog theme.
		this(context, 0, callBack, weightKg, weightGm);
	}

	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param theme
	 *            the theme to apply to this dialog
	 * @param callBack
	 *            How the parent is notified that the weight is set.
	 * @param weightKg
	 *            The initial kilograms of the dialog.
	 * @param weightGm
	 *            The initial grams of the dialog, in hundreds.
	 */
	@SuppressLint("InflateParams") 
	public WeightPickerDialog(Context context, int theme,
			OnWeightSetListener callBack, int weightKg, int weightGm) {
		super(context, theme);
		mCallBack = callBack;

		Context themeContext = getContext();

		setButton(DialogInterface.BUTTON_POSITIVE,
				themeContext.getText(android.R.string.ok), this);

		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) themeContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.layout_weight_picker, null);
		setView(mView);

		mNumberPickerKg = (NumberPicker) mView.findViewById(R.id.number_picker_kg);
		mNumberPickerKg.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mNumberPickerKg.setMinValue(0);
		mNumberPickerKg.setMaxValue(200);
		mNumberPickerKg.setValue(weightKg);
		mNumberPickerKg.setOnValueChangedListener(this);

		mNumberPickerGm = (NumberPicker) mView.findViewById(R.id.number_picker_gm);
		mNumberPickerGm.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mNumberPickerGm.setMinValue(0);
		mNumberPickerGm.setMaxValue(9);
		String[] gmDisplayValues = new String[10];
		for (int i = 0; i < gmDisplayValues.length; i++) {
			gmDisplayValues[i] = String.format("%d", i * 100);
		}
		mNumberPickerGm.setDisplayedValues(gmDisplayValues);
		// weightGm is a position from 0 to 9, not grams; 3 means 300 g.
		mNumberPickerGm.setValue(weightGm);
		mNumberPickerGm.setOnValueChangedListener(this);

		// The title shows real grams, so the position is multiplied by 100.
		updateTitle(weightKg, weightGm * 100);
	}

	public void onClick(DialogInterface dialog, int which) {
		if (mCallBack != null) {
			tryNotifyDateSet();
		}
	}

	/**
	 * Sets the current weight.
	 * 
	 * @param kg
	 *            The kilograms.
	 * @param gm
	 *            The gram picker position.
	 */
	public void onWeightSet(View view, int kg, int gm) {
		mNumberPickerKg.setValue(kg);
		mNumberPickerGm.setValue(gm);
		updateTitle(kg, gm * 100);
	}

	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			// Clearing focus commits pending edits before values are read.
			mNumberPickerKg.clearFocus();
			mNumberPickerGm.clearFocus();
			// The listener gets whole grams, e.g. position 4 gives 400.
			mCallBack.onWeightSet(mView, mNumberPickerKg.getValue(),
					mNumberPickerGm.getValue() * 100);
		}
	}

	@Override
	protected void onStop() {
		mNumberPickerKg.clearFocus();
		mNumberPickerGm.clearFocus();
	}

	private void updateTitle(int kg, int gm) {
		setTitle(String.format("%3d kg, %3d gm",
				kg, gm));
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// Positions, not grams, are saved so restoring can set the pickers directly.
		state.putInt(KG, mNumberPickerKg.getValue());
		state.putInt(GM, mNumberPickerGm.getValue());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int kg = savedInstanceState.getInt(KG);
		int gm = savedInstanceState.getInt(GM);
		mNumberPickerKg.setValue(kg);
		mNumberPickerGm.setValue(gm);
		updateTitle(kg, gm * 100);
	}

	@Override
	public void onValueChange(NumberPicker picker, 
			  int oldVal,
			  int newVal) {
		// The picker that changed supplies newVal; the other is read back and scaled to grams.
		final boolean kgPicker = picker.getId() == R.id.number_picker_kg;
		
		if (kgPicker) {
			updateTitle(newVal, mNumberPickerGm.getValue() * 100);
		} else {
			updateTitle(mNumberPickerKg.getValue(), newVal * 100);
		}
	}

}
