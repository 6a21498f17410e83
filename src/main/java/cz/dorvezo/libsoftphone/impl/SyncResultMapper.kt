/*
 * Maps contact source states to sync results for a downstream collector. A missing source gives
 * Missing, an idle one gives Success and an errored one gives Error.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.contacts.ContactSourceInfo
import cz.dorvezo.libsoftphone.contacts.ContactSourceState
import cz.dorvezo.libsoftphone.contacts.ContactsRegistry

import kotlinx.coroutines.flow.FlowCollector

internal class SyncResultMapper(private val downstream: FlowCollector<ContactsRegistry.SyncResult>) : FlowCollector<ContactSourceInfo?> {
    override suspend fun emit(value: ContactSourceInfo?) {
        val result = when {
            value == null -> ContactsRegistry.SyncResult.Missing
            value._state == ContactSourceState.Idle -> ContactsRegistry.SyncResult.Success
            value._state == ContactSourceState.Error -> ContactsRegistry.SyncResult.Error
            else -> null
        }
        // States other than Idle and Error are dropped, so the downstream collector receives
        // nothing until one of the three outcomes appears.
        if (result != null) {
            downstream.emit(result)
        }
    }
}
