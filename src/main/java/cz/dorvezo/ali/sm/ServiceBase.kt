package cz.dorvezo.ali.sm

/**
 * A service that a [ServiceManager] holds.
 */
interface ServiceBase
