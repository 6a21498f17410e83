package cz.dorvezo.commons

/**
 * Extension of [AutoCloseable] interface that automatically closes all [AutoCloseable] members
 *
 * Only public, protected, internal and private fields and properties with backing fields are
 * supported
 *
 * Properties without a backing field, like
 * ```
 * val y get() = x
 * ```
 * are not automatically closed and must be closed manually
 */
interface RecursiveAutoCloseable : AutoCloseable {
    /**
     * Only fields declared by the runtime class itself are closed. Fields inherited from
     * superclasses are not visited.
     */
    override fun close() {
        closeAutoCloseableMembers()
    }
}
