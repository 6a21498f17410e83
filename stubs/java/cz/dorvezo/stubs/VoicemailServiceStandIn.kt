/*
 * Nothing here ever posts to the map, so it stays empty.
 */
package cz.dorvezo.stubs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cz.dorvezo.softphone.voicemail.VoicemailService
import cz.dorvezo.startup.ApplicationServices

/**
 * Stand-in for the engine's voicemail boxes, which can't be had: the engine stand-in reports no
 * voicemail, so there are no records.
 */
class VoicemailServiceStandIn : ApplicationServices.ServiceImpl(), VoicemailService {
    private val voicemails = MutableLiveData<Map<String, VoicemailService.VoicemailRecord>>(emptyMap())

    override fun observeVoicemails(): LiveData<Map<String, VoicemailService.VoicemailRecord>> = voicemails
}
