/*
 * Turns each list of contact sources into the first source of the wanted type, or null, and passes
 * it to the wrapped collector.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.contacts.ContactSourceInfo
import cz.dorvezo.libsoftphone.contacts.ContactSourceType
import kotlinx.coroutines.flow.FlowCollector

internal class ContactSourceFilterCollector(
    val collector: FlowCollector<ContactSourceInfo?>,
    val sourceType: ContactSourceType
) : FlowCollector<List<ContactSourceInfo>> {
    override suspend fun emit(value: List<ContactSourceInfo>) {
        collector.emit(value.find { source -> source._type == sourceType })
    }
}
