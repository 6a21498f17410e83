/*
 * Runs one call group's Telecom reporting as a suspend function that is given its scope. It waits
 * until the group has its first call, builds CallAttributes from that group and the endpoints
 * currently available, and hands them to the audio router. The router's startCall is expected to
 * suspend while the call lasts, as addCall does. However startCall ends, the group is then removed
 * from the controller's reportedGroups.
 */
package cz.dorvezo.libsoftphone.telecom

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.impl.GroupTelecomRegistrar
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * The job of one call group: once it has a call, resolves its attributes and reports it through
 * the audio router until the call leaves Telecom.
 */
internal class TelecomGroupCoroutine(
    private val group: AndroidCallRepository.Group,
    private val controller: TelecomCallController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A group is listed once created, before the engine gives it its call; the attributes come
        // from its calls.
        group.calls.first { it.isNotEmpty() }
        // The endpoint list is read once, when the call starts, so endpoints that appear later do
        // not change these attributes.
        val attributes = controller.attributesResolver.buildCallAttributes(
            group, controller.audioRouter.availableStartingAudioEndpoints.value
        )
        try {
            // GroupTelecomRegistrar gets this coroutine's scope, so the work it starts is tied to
            // this group's job.
            controller.audioRouter.startCall(attributes, GroupTelecomRegistrar(group, attributes, scope, controller))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the job ends as cancelled. Without this, the
            // Exception handler below would record a cancelled group as a Telecom error.
            throw e
        } catch (e: Exception) {
            // Telecom refused the call (CallException) or has no service: the group's Telecom error.
            controller.report(CallControlResult.Error.Unknown, group, TelecomErrorSeverity.Error, "Adding call ($e)")
        } finally {
            // This runs on success, failure and cancellation alike. It builds a new list without
            // this group instead of changing the old one, and leaves every other group listed.
            controller.reportedGroups.value = controller.reportedGroups.value.filter { it.group != group }
        }
    }
}
