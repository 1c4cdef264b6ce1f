/*
 * Connects the Adjust SDK to the app lifecycle: it configures Adjust once when the app is created
 * and passes each activity resume and pause on to it.
 */
package de.sydatia.schwangerschaft.services

import android.app.Activity
import android.app.Application

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig

class AdjustService(val services:ServiceContainer, val appToken: String): IAppService {
    companion object {
        /**
         * Key under which ServiceContainer.add(service) stores this instance.
         */
        val SERVICE_NAME = "AdjustService";
    }

    override fun getServiceName() : String {
        return SERVICE_NAME
    }

    /**
     * Always "production" as written, and worked out once on first use.
     */
    private val environment : String by lazy {
        // TODO: debug/productive
        "production"
    }

    override fun onAppCreated(application: Application) {
        val config = AdjustConfig(application, appToken, environment)
        Adjust.onCreate(config)
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }
}
