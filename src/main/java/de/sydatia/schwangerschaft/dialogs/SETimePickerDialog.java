package de.sydatia.schwangerschaft.dialogs;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * Time picker dialog for the start and end time of an appointment.
 */
public class SETimePickerDialog extends TimePickerDialog {

    public SETimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
            boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
    }
}
