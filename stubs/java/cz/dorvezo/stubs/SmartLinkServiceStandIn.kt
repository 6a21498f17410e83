package cz.dorvezo.stubs

import android.net.Uri
import cz.dorvezo.libsoftphone.internal.service.SmartLinkService
import cz.dorvezo.startup.ApplicationServices

/**
 * Stand-in for the engine's smart-link processing, which can't be had: it takes a link that has a
 * scheme and keeps it in [processedLinks]; anything else is refused.
 */
class SmartLinkServiceStandIn : ApplicationServices.ServiceImpl(), SmartLinkService {
    val processedLinks = mutableListOf<String>()

    override fun processSmartLink(smartLink: String): Boolean {
        if (Uri.parse(smartLink).scheme.isNullOrEmpty()) return false
        processedLinks += smartLink
        return true
    }
}
