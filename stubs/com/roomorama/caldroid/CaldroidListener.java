/*
 * Plain stand-in for the listener of the Caldroid calendar library, written from the app's own
 * calls (the served Caldroid version does not have them).
 */
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/**
 * Unlike the library's listener, this has no onChangeMonth, so month steps go unreported.
 */
public abstract class CaldroidListener {

    /**
     * Called when the user taps a date cell; view is the tapped cell.
     */
    public abstract void onSelectDate(Date date, View view);

    /**
     * Called once the fragment's views exist, so the views may be styled.
     */
    public void onCaldroidViewCreated() {
    }
}
