/*
 * A cold flow: each collection watches the contact-source list and passes each list through
 * ContactSourceFilterCollector for one source type.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.contacts.ContactSourceInfo
import cz.dorvezo.libsoftphone.contacts.ContactSourceType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * The source of the given type from each list of available contact sources, or null while no
 * such source is listed.
 */
internal class ContactSourceUpdater(
    private val sources: StateFlow<List<ContactSourceInfo>>,
    private val sourceType: ContactSourceType,
) : Flow<ContactSourceInfo?> {
    /**
     * sources is a StateFlow, so this never completes on its own; it runs until the collector is
     * cancelled.
     */
    override suspend fun collect(collector: FlowCollector<ContactSourceInfo?>) {
        sources.collect(ContactSourceFilterCollector(collector, sourceType))
    }
}
