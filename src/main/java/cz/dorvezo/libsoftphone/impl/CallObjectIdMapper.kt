/*
 * A function object that turns a call into the string form of its callObjectId.
 */
package cz.dorvezo.libsoftphone.impl

internal object CallObjectIdMapper : (CallImpl) -> String {
    override fun invoke(entry: CallImpl): String {
        return entry.callObjectId.toString()
    }
}
