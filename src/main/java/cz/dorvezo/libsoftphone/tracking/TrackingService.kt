/*
 * The sink for analytics: submit takes a Data item and submitException takes a throwable.
 */
package cz.dorvezo.libsoftphone.tracking

import cz.dorvezo.ali.sm.ServiceBase

/**
 * The app's analytics sink, registered with the SDK services by the app.
 */
interface TrackingService : ServiceBase {
    fun submit(data: Data)

    fun submitException(throwable: Throwable)

    /**
     * One tracked item: its [type], its [name] and string [details].
     */
    class Data(val type: TrackingType, val name: String) {
        // A LinkedHashMap keeps the details in the order they were added, and toString prints them
        // in that order.
        private val _details = LinkedHashMap<String, String>()
        val details: Map<String, String> get() = _details

        // Returns this, so calls can be chained. A key that is already present is overwritten by
        // the new value.
        fun addAllDetails(details: Map<String, String>): Data {
            _details.putAll(details)
            return this
        }

        override fun toString(): String = "Data(type=$type, name=$name, details=$_details)"
    }
}
