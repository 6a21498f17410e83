/*
 * Answers whether the device is a tablet, suspending until the answer is known.
 */
package cz.dorvezo.libsoftphone.device

/**
 * Characteristics of the device the library runs on.
 */
interface DeviceCharacteristicsProvider {
    suspend fun isTablet(): Boolean
}
