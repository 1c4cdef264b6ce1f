package de.sydatia.schwangerschaft.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog used for the due date and for appointment days. Month is 0-based, as in
 * Calendar.
 */
public class DOBPickerDialog extends DatePickerDialog {

    public DOBPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }
}
