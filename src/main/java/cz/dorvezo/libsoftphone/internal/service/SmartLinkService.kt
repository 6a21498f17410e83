package cz.dorvezo.libsoftphone.internal.service

import cz.dorvezo.startup.ApplicationServices

/**
 * Processes a smart link (an account or settings link the engine understands).
 */
interface SmartLinkService : ApplicationServices.Service {
    /** True when the link was taken. */
    fun processSmartLink(smartLink: String): Boolean
}
