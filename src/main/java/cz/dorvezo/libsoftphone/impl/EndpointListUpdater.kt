/*
 * Stores each endpoint list in the registry's contactSources value, and implements the suspending
 * function type so it can be passed where a callback is expected.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.contacts.ContactSourceInfo

internal class EndpointListUpdater(private val endpointHolder: ContactsRegistryImpl) : suspend (ArrayList<ContactSourceInfo>) -> Unit {

    override suspend fun invoke(endpoints: ArrayList<ContactSourceInfo>) = updateEndpoints(endpoints)

    suspend fun updateEndpoints(endpoints: ArrayList<ContactSourceInfo>) {
        endpointHolder.contactSources.value = endpoints
    }
}
