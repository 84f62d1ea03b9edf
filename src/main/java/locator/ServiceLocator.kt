package locator

import app.services.ServiceLoaderUtil

/** Finds the implementation of a service interface registered under META-INF/services. */
object ServiceLocator {
    @JvmStatic
    fun <T> get(service: Class<T>): T =
        ServiceLoaderUtil.loadService(service) ?: throw IllegalStateException("No provider of " + service.name)
}
