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

internal class StateHolderService(
    context: Application,
    private val _coroutineScope: CoroutineScope
) {
    var collectionJob: Job? = null
    private val mainHandler = Handler(context.mainLooper)
    /**
     * Stays at 0 until a mode arrives; with zero stop timeout and zero replay expiry, the listener
     * goes away with the last collector and the value resets to 0.
     */
    val state: StateFlow<Int> = callbackFlow<Int> {
        val audioManager = context.getSystemService(AudioManager::class.java)
        val listener = AudioManager.OnModeChangedListener { mode ->
            trySend(mode)
        }
        // Add, remove and callback delivery all go through the same main-thread handler, so
        // removal is queued after registration.
        mainHandler.post {
            audioManager.addOnModeChangedListener({ r: Runnable ->
                mainHandler.post(r)
            }, listener)
        }
        awaitClose {
            mainHandler.post {
                audioManager.removeOnModeChangedListener(listener)
            }
        }
    }.stateIn(_coroutineScope, SharingStarted.WhileSubscribed(0, 0), 0)

    companion object
}
