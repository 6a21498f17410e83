package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.device.DeviceCharacteristicsProvider
import cz.dorvezo.libsoftphone.internal.service.device.DeviceCharacteristicsService
import kotlinx.coroutines.CancellationException

/**
 * Provider of device characteristics that relies on [DeviceCharacteristicsService] for detection of tablet.
 * Errors are ignored by assuming non-tablet device.
 */
internal class ServiceDeviceCharacteristicsProvider(
    private val sdkServicesProvider: ServiceLocator
) : DeviceCharacteristicsProvider {
    override suspend fun isTablet(): Boolean {
        // Any exception but a cancellation, whether from the lookup or from the cast to the
        // service type, yields false, so callers never see a failure.
        return try {
            (sdkServicesProvider.getService(DeviceCharacteristicsService::class.java) as DeviceCharacteristicsService)
                .isLikelyTablet()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }
}
