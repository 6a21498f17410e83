/*
 * Looks a service up by exact class key. An unregistered class throws IllegalArgumentException
 * naming that class.
 */
package cz.dorvezo.ali.sm

/**
 * The running services, each under the class it is looked up by.
 */
class ServiceManager(private val services: Map<Class<*>, ServiceBase>) {
  operator fun get(serviceClass: Class<*>): ServiceBase =
    services[serviceClass] ?: throw IllegalArgumentException("No service ${serviceClass.name}")
}
