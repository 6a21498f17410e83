package cz.dorvezo.libsoftphone.impl

private data object CallWrapperIdMapper : (ReportedGroup) -> Any {
    /**
     * Reported calls that share a group map to the same id.
     */
    override fun invoke(call: ReportedGroup) = call.group.id
}
