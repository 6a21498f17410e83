package cz.dorvezo.libsoftphone.internal.service.device

import android.content.Context
import cz.dorvezo.ali.sm.ServiceBase

/**
 * What the device is like, judged from its configuration.
 */
class DeviceCharacteristicsService(private val context: Context) : ServiceBase {
    /**
     * A device whose smallest screen side is at least 600dp counts as a tablet.
     */
    fun isLikelyTablet(): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
