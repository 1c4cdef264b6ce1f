/*
 * Defines an app-wide service that gets app start and stop plus every activity lifecycle event,
 * and every callback has an empty default body, so implementers override only what they need.
 */
package de.sydatia.schwangerschaft.services

import android.app.Activity
import android.app.Application
import android.os.Bundle

interface IAppService: Application.ActivityLifecycleCallbacks {
    /**
     * ServiceContainer.add uses this as the key when no name is given.
     */
    fun getServiceName() : String

    /**
     * ServiceApplication.onCreate calls this once per stored service after createServices.
     */
    fun onAppCreated(application: Application) {

    }

    fun onAppTerminated(application: Application) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityResumed(activity: Activity) {

    }
}
