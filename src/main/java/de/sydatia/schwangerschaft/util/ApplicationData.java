package de.sydatia.schwangerschaft.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * Process-wide store for user profile, visit tracking and settings, backed by the private
 * "user.details" preferences file; every read and write goes through lock_.
 */
public final class ApplicationData {

    private static final String PREFS_PRIVATE = "user.details";

    private static final String DOB_DAY = "dob.day";

    private static final String DOB_MONTH = "dob.month";

    private static final String DOB_YEAR = "dob.year";

    private static final String NAME = "name";

    private static final String SEX = "sex";

    private static final String WEIGHT_KG = "weight.kg";

    private static final String WEIGHT_GM = "weight.gm";

    private static final String HEIGHT = "height";

    private static ApplicationData mInstance = null;

    private Object lock_;

    private static final String VISIT_COUNT = "visit_count";

    private static final String LAST_SAVED_TIME = "last_saved_time";

    /**
     * preference key of content last visited time
     */
    private static final String LAST_VISIT_TIME = "last_visit_time";

    /**
     * True if the user allows data tracking, <code>false</code> otherwise
     */
    private static final String DATA_TRACKING = "track_information";

    private static final String NOTIFICATION_ENABLED  = "notification_enable";

    private static final String DOB_DAY_TEMP = "dob.day.temp";

    private static final String DOB_MONTH_TEMP = "dob.month.temp";

    private static final String DOB_YEAR_TEMP = "dob.year.temp";

    /**
     * Lazily creates the single instance with the application context so no Activity is retained.
     * The null check is not synchronized, so the first call is expected from one thread.
     */
    public static ApplicationData getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ApplicationData(context.getApplicationContext());
        }
        return mInstance;
    }


    /**
     * Clears application shared preference data.
     */

    public void clear() {
        // commit() writes synchronously, so the file is empty once this returns; every int and
        // long getter then reads back -1 and every boolean its default.
        prefsPrivate.edit().clear().commit();
        System.out.println("Cleared");
    }

    private SharedPreferences prefsPrivate;

    private ApplicationData(Context context) {
        prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        lock_ = new Object();
    }

    /**
     * Helper method to store string value in preferences file. This is protected
     * from being called by other threads.
     *
     * @param Key
     */

    private void putStringValue(String Key, String Value) {
        // Each put commits on its own, so a caller setting day, month and year makes three
        // separate disk writes and a reader may see them half applied.
        synchronized (lock_) {
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putString(Key, Value);
            prefsPrivateEditor.commit();
        }
    }

    /**
     * Helper method to fetch string value from preferences file. This is
     * protected from being called by other threads.
     *
     * @param Key
     * @return default null if given key isn't present in application shared
     * preference file
     */

    private String getStringValue(String Key) {
        synchronized (lock_) {
            String temp = null;
            if (prefsPrivate != null)
                temp = prefsPrivate.getString(Key, null);
            return temp;
        }
    }

    /**
     * Helper method to store Long value in preferences file. This is protected
     * from being called by other threads.
     *
     * @param key, String type
     * @param Value, Long type
     */

    private void putLongValue(String key, Long Value) {
        synchronized (lock_) {
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putLong(key, Value);
            prefsPrivateEditor.commit();
        }
    }

    /**
     * Helper method to fetch long value from preferences file. This is
     * protected from being called by other threads.
     *
     * @param Key
     * @return default -1 if given key isn't present in application shared
     * preference file
     */
    private long getLongValue(String Key) {
        synchronized (lock_) {
            // -1 marks "never stored"; getLastVisitTime and getDaysDiffernce treat it as a real
            // timestamp.
            long temp = -1;
            if (prefsPrivate != null)
                temp = prefsPrivate.getLong(Key, temp);
            return temp;
        }

    }

    private void putIntValue(String key, Integer Value) {
        synchronized (lock_) {
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putInt(key, Value);
            prefsPrivateEditor.commit();
        }
    }

    private int getIntValue(String Key) {
        synchronized (lock_) {
            // -1 marks "never stored", and setVisitCount and TrackingUtils test for exactly that
            // value, so a real stored -1 would read as missing.
            int temp = -1;
            if (prefsPrivate != null)
                temp = prefsPrivate.getInt(Key, temp);

            return temp;
        }
    }

    /**
     * Method to store boolean value in preferences file. This is
     * protected from being called by other threads.
     *
     * @param key
     * @param value
     */
    private void putBooleanValue(String key, boolean value) {
        synchronized (lock_) {
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putBoolean(key, value);
            prefsPrivateEditor.commit();
        }
    }

    /**
     * Method to fetch boolean value from preferences file. This is
     * protected from being called by other threads.
     *
     * @param Key
     * @return default false if given key isn't present in application shared
     * preference file
     */
    private boolean getBooleanValue(String Key) {
        return getBooleanValue(Key, false);
    }

    /**
     * Method to fetch boolean value from preferences file. This is
     * protected from being called by other threads.
     *
     * @param Key
     * @param defaultValue specified by caller if shared preference is not available
     * @return defaultValue if given key isn't present in application shared
     * preference file
     */
    private boolean getBooleanValue(String Key, boolean defaultValue) {
        synchronized (lock_) {
            // The passed default is what callers get for a missing key; false here only applies
            // when there is no preferences file.
            boolean temp = false;
            if (prefsPrivate != null)
                temp = prefsPrivate.getBoolean(Key, defaultValue);
            return temp;
        }
    }


    /**
     * Serialize the given object to base64
     * store it in shared preference
     *
     * @param key, String type
     * @param object, Object type
     */



    @SuppressLint("NewApi")
    public void putObjectValue(Object object, String key) {
        // Java-serializes the object, then Base64-encodes it so it can be kept as a preference
        // string. The object must be Serializable or the IOException is printed and nothing is
        // stored.
        synchronized (lock_) {
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            ByteArrayOutputStream arrayOutputStrem = new ByteArrayOutputStream();
            byte[] data;
            ObjectOutputStream objectOutput;
            try {
                objectOutput = new ObjectOutputStream(arrayOutputStrem);
                objectOutput.writeObject(object);
                // Bytes are taken before close(); ObjectOutputStream has already flushed them
                // because writeObject was followed by toByteArray on the same buffer only after
                // the stream header and object were written.
                data = arrayOutputStrem.toByteArray();
                objectOutput.close();
                arrayOutputStrem.close();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Base64OutputStream b64 = new Base64OutputStream(out, 0);
                b64.write(data);
                // Closing the Base64 stream flushes the final partial block and padding, so it
                // must happen before out.toByteArray().
                b64.close();
                data = out.toByteArray();
                out.close();
                prefsPrivateEditor.putString(key, new String(data));
                prefsPrivateEditor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Get serialized object from the application shared preference
     *
     * @param key, String type
     * @return Object
     */

    @SuppressLint("NewApi")
    public Object getObjectValue(String key) {
        synchronized (lock_) {
            if (prefsPrivate != null) {
                Object o = null;
                // A missing key reads as an empty string and returns null without touching the
                // streams.
                byte[] bytes = prefsPrivate.getString(key,
                        "").getBytes();
                if (bytes.length == 0) {
                    return null;
                }
                ByteArrayInputStream byteArray;
                Base64InputStream base64InputStream;
                ObjectInputStream in;
                try {
                    byteArray = new ByteArrayInputStream(bytes);
                    base64InputStream = new Base64InputStream(
                            byteArray, 0);
                    byteArray.close();
                    in = new ObjectInputStream(base64InputStream);
                    o = in.readObject();
                    // Closed only after readObject: a closed Base64 stream drops its buffer, and
                    // an object longer than one decoded chunk needs further reads.
                    base64InputStream.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return o;
            }
            return null;
        }
    }

    public int getDobDay() {
        return getIntValue(DOB_DAY);
    }

    public void setDobDay(int day) {
        putIntValue(DOB_DAY, day);
    }

    public int getDobMonth() {
        return getIntValue(DOB_MONTH);
    }

    public void setDobMonth(int month) {
        putIntValue(DOB_MONTH, month);
    }

    public int getDobYear() {
        return getIntValue(DOB_YEAR);
    }

    public void setDobYear(int year) {
        putIntValue(DOB_YEAR, year);
    }

    public String getName() {
        return getStringValue(NAME);
    }

    public void setName(String name) {
        putStringValue(NAME, name);
    }

    public String getSex() {
        return getStringValue(SEX);
    }

    public void setSex(String sex) {
        putStringValue(SEX, sex);
    }

    public int getWeightKg() {
        return getIntValue(WEIGHT_KG);
    }

    public void setWeightKg(int kg) {
        putIntValue(WEIGHT_KG, kg);
    }

    public int getWeightGm() {
        return getIntValue(WEIGHT_GM);
    }

    public void setWeightGm(int gm) {
        putIntValue(WEIGHT_GM, gm);
    }

    public int getHeight() {
        return getIntValue(HEIGHT);
    }

    public void setHeight(int height) {
        putIntValue(HEIGHT, height);
    }

    public boolean isDataTrackingEnabled() {
        return getBooleanValue(DATA_TRACKING, true);
    }

    public void setDataTracking(boolean allowTracking) {
        putBooleanValue(DATA_TRACKING, allowTracking);
    }

    /**
     * Month is passed straight to Calendar, which counts months from 0, so the stored month must
     * be 0-based. With nothing stored all three are -1, which the lenient Calendar rolls into a
     * date before year 0.
     */
    public Date getDate() {
        int dobDay = getDobDay();
        int dobMonth = getDobMonth();
        int dobYear = getDobYear();
        Calendar calendar = Calendar.getInstance();
        calendar.set(dobYear, dobMonth, dobDay, 0, 0, 0);
        return calendar.getTime();
    }

    public void setNotificationEnabled(boolean isChecked) {
        putBooleanValue(NOTIFICATION_ENABLED, isChecked);
    }

    public boolean isNotificationEnabled() {
        return getBooleanValue(NOTIFICATION_ENABLED, true);
    }

    /**
     * Whole days since the last visit, truncated. Example: 36 hours ago gives 129600000 / 86400000
     * = 1. With no stored visit the result is the days since the epoch.
     */
    public long getLastVisitTime() {
        long lastVisitTime = getLongValue(LAST_VISIT_TIME);
        long currentTime = System.currentTimeMillis();
        long differenceInMilliSeconds = currentTime - lastVisitTime;
        return differenceInMilliSeconds / (1000 * 60 * 60 * 24);
    }

    public void setLastVisitTime(long timeInMillis) {
        putLongValue(LAST_VISIT_TIME, timeInMillis);
    }

    /**
     * Same whole-day arithmetic as getLastVisitTime, measured from the time saved by
     * resetDaysDiffence against the caller's time.
     */
    public long getDaysDiffernce(long currentTime) {
        long lastSavedTime = getLongValue(LAST_SAVED_TIME);
        long differenceInMilliSeconds = currentTime - lastSavedTime;
        return differenceInMilliSeconds / (1000 * 60 * 60 * 24);

    }

    /**
     * @return the incremented visit count saved in preferences. <code>1</code> indicates the
     * first visit of the user.
     */
    public int setVisitCount() {
        int visitCount = getIntValue(VISIT_COUNT);
        if (visitCount == -1) { //We are adding this value only for first time
            visitCount = 1;
            putIntValue(VISIT_COUNT, visitCount);
        } else {
            putIntValue(VISIT_COUNT, ++visitCount);

        }
        return visitCount;
    }

    /**
     * Reset days count used for showing content next week alert
     */
    public void resetDaysDiffence() {
        long currentTime = System.currentTimeMillis();
        putLongValue(LAST_SAVED_TIME, currentTime);
        putIntValue(VISIT_COUNT, 1);
    }

}
