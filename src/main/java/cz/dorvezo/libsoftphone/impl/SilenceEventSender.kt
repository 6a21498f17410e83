/*
 * Sends a remote OnSilence call-control event, wrapped in RemoteCallControlEventHolder, into the
 * given call-control input stream.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.telecom.CallControlScope

internal class SilenceEventSender(private val stream: MutableStream<CallControlInput>) {
	suspend operator fun invoke() {
		stream.send(RemoteCallControlEventHolder(CallControlScope.RemoteCallControlEvent.OnSilence))
	}
}
