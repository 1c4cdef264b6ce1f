/*
 * Plain stand-in for the Appboy SDK's in-app message manager, written from the app's own calls:
 * it keeps the registered activity and listener and logs each call; it shows no in-app message.
 */
package com.appboy.ui.inappmessage;

import android.app.Activity;
import android.util.Log;

import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;

public class AppboyInAppMessageManager {

    private static AppboyInAppMessageManager sInstance;

    private Activity mActivity;
    private IInAppMessageManagerListener mListener;

    public static synchronized AppboyInAppMessageManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppboyInAppMessageManager();
        }
        return sInstance;
    }

    public void registerInAppMessageManager(Activity activity) {
        mActivity = activity;
        Log.d("Appboy", "registerInAppMessageManager " + activity.getClass().getSimpleName());
    }

    public void unregisterInAppMessageManager(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
        Log.d("Appboy", "unregisterInAppMessageManager " + activity.getClass().getSimpleName());
    }

    public void setCustomInAppMessageManagerListener(IInAppMessageManagerListener listener) {
        mListener = listener;
    }
}
