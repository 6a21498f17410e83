/*
 * The application service that exposes the GUI's TelecomCompat.
 */
package cz.dorvezo.softphone.telecom

import cz.dorvezo.startup.ApplicationServices

/** The GUI's telecom service. */
interface GuiTelecomService : ApplicationServices.Service {
    val telecomCompat: TelecomCompat
}
