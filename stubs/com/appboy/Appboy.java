/*
 * Plain stand-in for the Appboy marketing SDK, written from the app's own calls (the SDK is not
 * served in a version that has them). It keeps the open session and the logged events in memory
 * and logs each call; it sends nothing.
 */
package com.appboy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Appboy {

    private static final String TAG = "Appboy";
    private static Appboy sInstance;

    private Activity mSessionActivity;
    private final AppboyUser mCurrentUser = new AppboyUser();
    private final List<String> mEvents = new ArrayList<String>();

    public static synchronized Appboy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Appboy();
        }
        return sInstance;
    }

    /**
     * Returns true when this call opened a new session, false when one was already open.
     */
    public boolean openSession(Activity activity) {
        boolean opened = mSessionActivity == null;
        mSessionActivity = activity;
        Log.d(TAG, "openSession " + activity.getClass().getSimpleName() + " new=" + opened);
        return opened;
    }

    public boolean closeSession(Activity activity) {
        if (mSessionActivity != activity) {
            return false;
        }
        mSessionActivity = null;
        Log.d(TAG, "closeSession " + activity.getClass().getSimpleName());
        return true;
    }

    /**
     * Only logs here, whereas the SDK switches to that user; getCurrentUser therefore gives the
     * same user before and after.
     */
    public void changeUser(String userId) {
        Log.d(TAG, "changeUser " + userId);
    }

    public void logCustomEvent(String eventName) {
        mEvents.add(eventName);
        Log.d(TAG, "logCustomEvent " + eventName);
    }

    public List<String> getLoggedEvents() {
        return mEvents;
    }

    public AppboyUser getCurrentUser() {
        return mCurrentUser;
    }

    public void requestInAppMessageRefresh() {
        Log.d(TAG, "requestInAppMessageRefresh");
    }
}
