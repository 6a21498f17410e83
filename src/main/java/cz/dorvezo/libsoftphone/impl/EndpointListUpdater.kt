package cz.dorvezo.libsoftphone.impl

class EndpointListUpdater(private val endpointHolder: ContactsRegistryImpl) {

    suspend fun updateEndpoints(endpoints: ArrayList<*>) {
        // Replaces the previous list as a whole rather than merging entries.
        endpointHolder.contactSources.value = endpoints
    }
}
