package cz.dorvezo.libsoftphone.account

import cz.dorvezo.libsoftphone.config.Key
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.serialization.serializer

/**
 * Account properties the library reads.
 */
object AccountProps {
    /**
     * Where the audio of a paging (auto-answered) call goes.
     */
    @JvmField
    val pagingAudioRoute = Key("pagingAudioRoute", serializer<AudioEndpoint.Type>())
}
