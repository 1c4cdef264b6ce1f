/*
 * Groups fixed values for the app: a Gender enum matched against stored strings, the visible
 * pregnancy-week range, a time limit, and analytics category and label texts that TrackingUtils
 * joins into one event label.
 */
package de.sydatia.schwangerschaft.util;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public class Constants {

    public enum Gender {
        NONE("NONE"),
        FEMALE("FEMALE"),
        MALE("MALE");

        private final String gender;

        Gender(String gender) {
            this.gender = gender;
        }

        /**
         * Returns false for null or empty input; otherwise compares case-sensitively, so "female"
         * does not match FEMALE.
         */
        public boolean equalsGender(String otherGender) {
            return TextUtils.isEmpty(otherGender) ? false : gender.equals(otherGender);
        }

        @Override
        public String toString() {
            return gender;
        }
    }

    public static final class Webview {

        public static final String MIME_TYPE_HTML = "text/html";
    }

    public static final class ContentRange {

        public final static int FIRST_VISIBLE_WEEK_CONTENT = 5;

        public final static int LAST_WEEK_OF_VISIBLE_CONTENT = 40;

        /**
         * Span between the first and last visible week: 40 - 5 = 35.
         */
        public final static int CONTENT_VISIBILITY_RANGE = LAST_WEEK_OF_VISIBLE_CONTENT - FIRST_VISIBLE_WEEK_CONTENT;
    }

    public static final class TimeRange {

        /**
         * Forty weeks in milliseconds: 604,800,000 per week times 40 gives 24,192,000,000, which
         * needs a long.
         */
        public final static long MAX_SELECTABLE_TIME_LIMIT = TimeUnit.DAYS.toMillis(7) * 40;
    }

    public static final class AnalyticsScreenCategory {

        public final static String WELCOME_SCREEN = "WelcomeScreen";
    }

    public static final class AnalyticsLabelData {

        public final static String ADDED_DATE_OF_BIRTH = "birthDate";

        public final static String ADDED_BABY_NAME = "babyName";

        public final static String ADDED_GENDER = "gender";

        public final static String ADDED_WEIGHT = "startWeight";

        public final static String ADDED_BELLY_CIRCUMSTANCE = "bellyCircumference";

        public final static String LABLE_ENTRY_SEPERATOR = " | ";

        public final static String EMPTY_LABEL_ENTRY = "-";
    }
}
