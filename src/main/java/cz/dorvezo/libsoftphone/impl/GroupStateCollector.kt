/*
 * Feeds each effective state change of a call group into a new CallStateHandler built from the
 * given scope, attributes, controller and reported-group store.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy

/**
 * Collects the effective state changes of [group] with a [CallStateHandler].
 */
internal suspend fun collectGroupState(
    group: AndroidCallRepository.Group,
    scope: CallControlScope,
    attributes: TelecomStrategy.CallAttributes,
    stateHolder: TelecomCallController,
    reportedGroupStore: ReportedGroup,
) {
    val callStateHandler = CallStateHandler(scope, group, attributes, stateHolder, reportedGroupStore)
    // This suspends for as long as the flow keeps emitting. The handler is created once per call,
    // so its state spans every change in the group.
    group.effectiveGroupStateChanges.collect(callStateHandler)
}
