package cz.dorvezo.libsoftphone.contacts

import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.commons.RecursiveAutoCloseable

/**
 * JNI interface for contacts
 * @param availableContactSources Stream of info about available contact sources in the application e.g. Google or Office365
 *
 * @param setContactRingtone Stream for setting ringtone for the contact
 *
 * @param syncSignal
 * Signal sync request for a contact source in the application (searching groups for changes
 * after group synchronization).
 * This callback should only be used by contact source plugins.
 */
internal data class ContactsJni @JNI constructor(
    private val availableContactSources: ReceiveStream<ArrayList<ContactSourceInfo>, Unit>,
    private val syncSignal: SendStream<ContactSourceType, Unit>,
    private val setContactRingtone: SendStream<SetContactRingtoneRequest, Unit>
) : RecursiveAutoCloseable {
    @JNI fun get_availableContactSources() = availableContactSources
    @JNI fun get_setContactRingtone() = setContactRingtone
    @JNI fun get_syncSignal() = syncSignal
}
