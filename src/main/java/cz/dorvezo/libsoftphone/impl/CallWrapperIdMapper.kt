/*
 * Maps a reported group to its group's id.
 */
package cz.dorvezo.libsoftphone.impl

internal data object CallWrapperIdMapper : (ReportedGroup) -> String {
    override fun invoke(call: ReportedGroup) = call.group.id
}
