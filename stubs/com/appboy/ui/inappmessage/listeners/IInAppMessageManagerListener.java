/*
 * Plain stand-in for the Appboy SDK's in-app message listener type: the stand-in shows no in-app
 * messages, so nothing is ever called on it.
 */
package com.appboy.ui.inappmessage.listeners;

public interface IInAppMessageManagerListener {
}
