/*
 * Base Application that lets a subclass add services in createServices, then calls onAppCreated on
 * each, and onAppTerminated on each when the app terminates.
 */
package de.sydatia.schwangerschaft.services

import android.app.Application

open class ServiceApplication : Application() {
    val services = ServiceContainer(this)

    override fun onCreate() {
        super.onCreate()

        createServices()

        for(service in services.values()) {
            service.onAppCreated(this)
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        for(service in services.values()) {
            service.onAppTerminated(this)
        }
    }

    /**
     * Override to add services, since it runs before the onAppCreated loop and services added
     * later miss that call.
     */
    open fun createServices() {
    }
}
