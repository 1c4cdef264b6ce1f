/*
 * Plain stand-in for the weekday header adapter of the Caldroid calendar library, written from
 * the app's own calls (the served Caldroid version does not have them). One centred TextView per
 * weekday name.
 */
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class WeekdayArrayAdapter extends ArrayAdapter<String> {

    /**
     * Text colour of the weekday names; read each time a name is drawn.
     */
    public static int textColor = Color.LTGRAY;

    public WeekdayArrayAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            int padding = (int) (4 * getContext().getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
        }
        textView.setText(getItem(position));
        textView.setTextColor(textColor);
        return textView;
    }
}
