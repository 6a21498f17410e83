/*
 * Holds two immutable values with destructuring, value-based equality and hashing, and a string
 * such as 1 -> a.
 */
package cz.dorvezo.libsoftphone.impl

class KeyValuePair<out A, out B>(val first: A, val second: B) {
    operator fun component1(): A = first

    operator fun component2(): B = second

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyValuePair<*, *>) return false
        if (first != other.first) return false
        if (second != other.second) return false
        return true
    }

    override fun hashCode(): Int {
        // A null component hashes as 0; the result is 31 * hash(first) + hash(second).
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode()?:0)
        return result
    }

    override fun toString(): String = "$first -> $second"
}
