/*
 * Plain stand-in for the Appboy SDK's in-app message manager, written from the app's own calls:
 * it logs each call; it shows no in-app message, so the listener it is handed is never called.
 */
package com.appboy.ui.inappmessage;

import android.app.Activity;
import android.util.Log;

import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;

public class AppboyInAppMessageManager {

    private static AppboyInAppMessageManager sInstance;

    public static synchronized AppboyInAppMessageManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppboyInAppMessageManager();
        }
        return sInstance;
    }

    public void registerInAppMessageManager(Activity activity) {
        Log.d("Appboy", "registerInAppMessageManager " + activity.getClass().getSimpleName());
    }

    public void unregisterInAppMessageManager(Activity activity) {
        Log.d("Appboy", "unregisterInAppMessageManager " + activity.getClass().getSimpleName());
    }

    public void setCustomInAppMessageManagerListener(IInAppMessageManagerListener listener) {
        Log.d("Appboy", "setCustomInAppMessageManagerListener");
    }
}
