package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.telecom.Playable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects calls map and manages ringtone playback for incoming calls.
 * Starts ringtone on Ringing state and stops it when no call is ringing any more.
 */
internal class RingingCallCollector(
    private val owner: RingerPlayableResolver,
    private val lastRingingCall: Ref.ObjectRef<AndroidCallRepository.Call?>,
) : FlowCollector<Map<Call.State, List<AndroidCallRepository.Call>>> {
    
    override suspend fun emit(value: Map<Call.State, List<AndroidCallRepository.Call>>) {
        handleCalls(value)
    }
    
    private suspend fun handleCalls(calls: Map<Call.State, List<AndroidCallRepository.Call>>) {
        // Only the first call in the IncomingRinging list drives playback; any further ringing
        // calls are ignored until it leaves that state.
        val ringingCall = calls[Call.State.IncomingRinging]?.firstOrNull()
        
        // No more ringing calls -> stop ringtone
        if (ringingCall == null) {
            // The last ringing call is left as it is, so the same call ringing again later does
            // not restart the ringtone.
            owner.playableState.value = Playable.empty()
            return
        }
        
        // If another call is already active, play the call waiting tone instead of
        // the ringtone and skip the ringer-setting resolution.
        val otherCallActive = with(owner) { calls.keys.isInCall() }
        // This check runs on every emission and does not touch lastRingingCall, so once the other
        // call ends, the ringing call still counts as new and gets the full ringtone.
        if (otherCallActive) {
            TelecomRciLogHolder.log.debug("Other call is active, playing call waiting tone instead of ringtone for call ${ringingCall.callObjectId}")
            owner.playableState.value = owner.callWaitingTone
            return
        }
        
        // New ringing call detected
        if (lastRingingCall.element != ringingCall) {
            lastRingingCall.element = ringingCall
            
            TelecomRciLogHolder.log.info("New call ${ringingCall.callObjectId} is ringing, starting ringtone")
            
            // Resolve ringer settings for this call and update state
            val ringerSetting = owner.resolveRingerSetting()
            val playable = owner.resolvePlayable(ringingCall, ringerSetting)
            owner.playableState.value = playable
        }
    }
}
