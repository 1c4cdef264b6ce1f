/*
 * Static helpers that hide or show the soft keyboard through the activity's InputMethodManager.
 */
package de.sydatia.schwangerschaft.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideSoftKeyboard(Activity activity) {
        // Hiding needs the window token of a focused view; with no view focused the call does
        // nothing.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            getInputMethodManager(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Activity activity) {
        // This toggles the keyboard, so if it is already open the call may close it.
        getInputMethodManager(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private static InputMethodManager getInputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
