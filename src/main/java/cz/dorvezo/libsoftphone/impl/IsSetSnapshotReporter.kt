package cz.dorvezo.libsoftphone.impl

/**
 * Reports the `isSet` property as `"true"`.
 */
internal object IsSetSnapshotReporter : (StateSnapshotBuilder) -> Unit {
    override fun invoke(builder: StateSnapshotBuilder) {
        // The value is always the string "true", not a Boolean.
        builder.props["isSet"] = "true"
    }
}
