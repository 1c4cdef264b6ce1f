/*
 * Keeps services by name and hooks each one into the Application's activity lifecycle callbacks as
 * it is added.
 */
package de.sydatia.schwangerschaft.services

import android.app.Application

class ServiceContainer(val application: Application) {
    private val services = HashMap<String, IAppService>()

    fun <T> get(name: String) : T {
        // Unchecked cast: a name not present gives null, and a wrong T fails only where the caller
        // uses the result as T.
        return services[name] as T
    }

    fun add(name: String, service: IAppService) {
        // Duplicate names throw before anything is registered, so a rejected service never
        // receives lifecycle callbacks.
        if (services.containsKey(name)) {
            throw Exception("Service with key '${name}' already exists")
        }
        if (service is Application.ActivityLifecycleCallbacks) {
            application.registerActivityLifecycleCallbacks(service)
        }
        services[name] = service
    }

    fun add(service: IAppService) {
        add(service.getServiceName(), service)
    }

    fun values() : Collection<IAppService> {
        return services.values
    }
}
