/*
 * Reports whether a call's URI is an emergency number, answering true when detection yields no
 * result.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.TelecomUtil

class EmergencyNumberChecker(
    private val _context: Application,
) {
    fun isEmergencyCall(call: AndroidCallRepository.Call): Boolean {
        return TelecomUtil.tryDetectEmergencyNumber(_context, call.uri).orElse(true)
    }
}
