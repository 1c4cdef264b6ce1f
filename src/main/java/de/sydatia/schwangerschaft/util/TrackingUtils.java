/*
 * Sends one analytics event whose label marks, for each profile field stored in ApplicationData,
 * whether a value was entered.
 */
package de.sydatia.schwangerschaft.util;

import android.app.Activity;
import android.text.TextUtils;

public class TrackingUtils {

    public static void trackSavedData(Activity activity, String category, String action) {
        if (activity == null || TextUtils.isEmpty(category) || TextUtils.isEmpty(action)) {
            return;
        }
        ApplicationData applicationData = ApplicationData.getInstance(activity);
        // ApplicationData returns -1 for an int key that was never stored, so -1 here means no
        // birth date was saved; the weight check below works the same way.
        String dateOfBirth = applicationData.getDobDay() == -1 ? Constants.AnalyticsLabelData.EMPTY_LABEL_ENTRY : Constants.AnalyticsLabelData.ADDED_DATE_OF_BIRTH;
        String babyName = TextUtils.isEmpty(applicationData.getName()) ? Constants.AnalyticsLabelData.EMPTY_LABEL_ENTRY : Constants.AnalyticsLabelData.ADDED_BABY_NAME;
        // getSex() is null when no sex was ever stored, which counts as empty like NONE.
        String gender = applicationData.getSex() == null || applicationData.getSex().equals(Constants.Gender.NONE.toString()) ? Constants.AnalyticsLabelData.EMPTY_LABEL_ENTRY : Constants.AnalyticsLabelData.ADDED_GENDER;
        String weight = applicationData.getWeightKg() == -1 ? Constants.AnalyticsLabelData.EMPTY_LABEL_ENTRY : Constants.AnalyticsLabelData.ADDED_WEIGHT;
        // Any negative stored height, including the -1 default, counts as not entered.
        String bellyCircum = applicationData.getHeight() < 0 ? Constants.AnalyticsLabelData.EMPTY_LABEL_ENTRY : Constants.AnalyticsLabelData.ADDED_BELLY_CIRCUMSTANCE;
        // Entries keep a fixed order; with only birth date and gender set, the label is "birthDate
        // | - | gender | - | -".
        String label = dateOfBirth + Constants.AnalyticsLabelData.LABLE_ENTRY_SEPERATOR+
                babyName + Constants.AnalyticsLabelData.LABLE_ENTRY_SEPERATOR+
                gender +  Constants.AnalyticsLabelData.LABLE_ENTRY_SEPERATOR+
                weight +  Constants.AnalyticsLabelData.LABLE_ENTRY_SEPERATOR+
                bellyCircum;
        Utils.sendEvent(activity, category, action, label);
    }
}
