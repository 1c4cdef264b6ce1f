/*
 * Plain stand-in for the Appboy SDK's user, written from the app's own calls: it keeps the custom
 * attributes in memory and logs each change, the push subscription too; it sends nothing.
 */
package com.appboy;

import android.util.Log;

import com.appboy.enums.NotificationSubscriptionType;

import java.util.HashMap;
import java.util.Map;

public class AppboyUser {

    private final Map<String, String> mAttributes = new HashMap<String, String>();

    public boolean setCustomUserAttribute(String key, String value) {
        mAttributes.put(key, value);
        Log.d("Appboy", "setCustomUserAttribute " + key + "=" + value);
        return true;
    }

    public Map<String, String> getCustomUserAttributes() {
        return mAttributes;
    }

    public boolean setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
        Log.d("Appboy", "setPushNotificationSubscriptionType " + type);
        return true;
    }
}
