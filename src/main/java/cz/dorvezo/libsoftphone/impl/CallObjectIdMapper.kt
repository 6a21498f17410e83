package cz.dorvezo.libsoftphone.impl

/**
 * Lets a call entry be keyed by its call object id as a string.
 */
internal object CallObjectIdMapper : (CallEntry) -> String {
    override fun invoke(entry: CallEntry): String {
        return entry.callObjectId.toString()
    }
}
