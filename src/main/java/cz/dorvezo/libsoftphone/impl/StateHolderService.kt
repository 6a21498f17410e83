/*
 * Tracks the device's audio mode as a StateFlow and watches whether recording endpoints are
 * available. The mode listener is added and removed on the main looper through mainHandler, and
 * its callbacks are delivered there too.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioManager
import android.os.Handler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import kotlin.jvm.internal.Ref

internal class StateHolderService(
    val context: Application,
    val coroutineScope: CoroutineScope
) {
    var waitJob: Job? = null
    val mainHandler = Handler(context.mainLooper)
    /**
     * Collection starts with the first subscriber and stops as soon as the last one leaves.
     * Because the replay expiry is zero, the value falls back to 0 until the next mode change.
     */
    val state: StateFlow<Int> = callbackFlow<Int> {
        val audioManager = context.getSystemService(AudioManager::class.java)!!
        val listener = AudioManager.OnModeChangedListener { mode ->
            trySend(mode)
        }
        mainHandler.post {
            audioManager.addOnModeChangedListener({ r: Runnable ->
                mainHandler.post(r)
            }, listener)
        }
        awaitClose {
            // Removal is posted to the same handler as registration, so it runs after a pending
            // add.
            mainHandler.post {
                audioManager.removeOnModeChangedListener(listener)
            }
        }
    }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(0, 0), 0)

    /** Reports, until cancelled, whether the device's recording endpoints are free for ours. */
    suspend fun awaitEndpoints(onAvailable: suspend () -> Unit, onUnavailable: suspend () -> Unit) {
        val producer = RecordingCallbackProducer(context, this)
        callbackFlow { with(producer) { produceRecordingState() } }
            .collect(EndpointCountCollector(Ref.ObjectRef(), onUnavailable, onAvailable))
    }

    companion object
}
