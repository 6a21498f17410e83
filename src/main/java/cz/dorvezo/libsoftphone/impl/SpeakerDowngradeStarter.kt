/*
 * Entry point of the speaker downgrade; run lasts as long as the owner's waitForCallType, which is
 * given the action tied to audio calls.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType

internal class SpeakerDowngradeStarter(
    private val owner: CallSessionController
) {
    suspend fun run() {
        // The wait for the Audio call type is left to the owner, which is handed the
        // SpeakerDowngradeAction.
        owner.waitForCallType(CallType.Audio, SpeakerDowngradeAction(owner))
    }
}
