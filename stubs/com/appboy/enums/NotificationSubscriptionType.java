/*
 * Plain stand-in for the Appboy SDK's subscription states, written from the app's own calls.
 */
package com.appboy.enums;

public enum NotificationSubscriptionType {
    OPTED_IN,
    SUBSCRIBED,
    UNSUBSCRIBED
}
