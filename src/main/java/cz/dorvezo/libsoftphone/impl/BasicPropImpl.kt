/*
 * Holds one property as an immutable key, value, source and priority, with hand-written equality,
 * hashing and text form so instances can serve as set members or map keys.
 */
package cz.dorvezo.libsoftphone.impl

internal class BasicPropImpl(
    val key: String,
    val value: String,
    val source: String,
    val priority: Int,
) {
    /**
     * Equality compares all four fields, and it never matches an Account.BasicProp.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BasicPropImpl) return false

        if (key != other.key) return false
        if (value != other.value) return false
        if (source != other.source) return false
        if (priority != other.priority) return false

        return true
    }

    /**
     * Folds the four field hashes in the order equals compares them, multiplying by 31 at each
     * step, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + priority.hashCode()
        return result
    }

    override fun toString(): String {
        return "BasicPropImpl(key=$key, value=$value, source=$source, priority=$priority)"
    }


}
