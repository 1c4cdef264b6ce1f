package de.sydatia.schwangerschaft.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TypefaceUtils {

    /**
     * A TextView gets the typeface; a ViewGroup hands it on to every view below it.
     */
    public static void setTypeface(View view, Typeface typeface) {
        // TextView subclasses such as Button and EditText also match. Views added later keep their
        // own typeface.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeface(group.getChildAt(i), typeface);
            }
        }
    }
}
