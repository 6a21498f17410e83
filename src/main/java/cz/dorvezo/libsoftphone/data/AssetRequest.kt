package cz.dorvezo.libsoftphone.data

/**
 * An image asset to be shown; [resource] names an Android drawable resource.
 */
interface AssetRequest {
    data class Resource(val resourceId: Int) : AssetRequest

    companion object {
        fun resource(resourceId: Int): AssetRequest = Resource(resourceId)
    }
}
