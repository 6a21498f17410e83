/*
 * Handles audio focus and endpoints for an emulated call. Construction gets AudioManager and
 * builds the endpoint service through AudioRouteFactory, then exposes that service's current and
 * available endpoint flows. updateAudioFocus builds and sends a focus request for a mode and
 * returns a job whose completion abandons that request. awaitEndpointChange waits up to two
 * seconds for a requested endpoint change.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import androidx.core.content.ContextCompat
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class EmulatedCallAudioManager(
    context: Application,
    private val _coroutineScope: CoroutineScope,
    audioEndpointFilter: WatchEndpointFilter,
) {
    var focusJob: Job? = null
    val audioManager: AudioManager
    /**
     * Starts Idle.
     */
    internal val focusState: MutableStateFlow<EmulatedAudioMode>
    val endpoints: AudioEndpointService
    val currentAudioEndpoint: StateFlow<AudioEndpoint?>
    val availableAudioEndpoints: StateFlow<List<AudioEndpoint>>

    init {
        // Throws if the service is unavailable, so construction fails rather than leaving a null
        // manager.
        audioManager = ContextCompat.getSystemService(context, AudioManager::class.java)!!
        focusState = MutableStateFlow(EmulatedAudioMode.Idle)
        // Built with the same scope and AudioManager, so its work lives as long as
        // _coroutineScope.
        endpoints = AudioRouteFactory.create(
            context,
            _coroutineScope,
            audioManager,
            audioEndpointFilter
        )

        // These are the service's own flow objects, exposed directly.
        currentAudioEndpoint = endpoints.currentAudioEndpoint
        availableAudioEndpoints = endpoints.availableAudioEndpoints
    }

    /**
     * Updates the audio focus based on the current call state.
     *
     * @param mode The new audio mode.
     */
    fun updateAudioFocus(mode: EmulatedAudioMode): Job? {


        // Every mode that requests focus asks for the same gain.
        val focusGain = AudioFocusGain.Gain
        val attributes = when (mode) {
            // Idle builds no request and launches nothing; the caller gets null.
            EmulatedAudioMode.Idle -> {
                return null
            }

            EmulatedAudioMode.Ringing -> {
                // Ringing uses the notification ringtone usage with sonification content; in-call
                // below uses voice communication with speech content.
                val streamType = AudioStreamType.NotificationRingtone
                AudioAttributes.Builder()
                    .setUsage(streamType.streamType)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            }

            EmulatedAudioMode.InCall -> {
                val streamType = AudioStreamType.VoiceCommunication
                AudioAttributes.Builder()
                    .setUsage(streamType.streamType)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            }
        }
        // The buffer is unlimited so trySend from the focus callback never fails for lack of
        // space.
        val focusChangeListener = Channel<AudioFocusEvent>(Channel.UNLIMITED)
        // Delayed focus gain is refused, so the request is answered at once rather than granted
        // later.
        val request = AudioFocusRequest.Builder(focusGain.focusGain)
            .setAudioAttributes(attributes)
            .setAcceptsDelayedFocusGain(false)
            .setOnAudioFocusChangeListener { focusChange ->
                // Forward each focus change to the channel as a token
                when (focusChange) {
                    // Only these four focus changes are forwarded; any other value reaching the
                    // listener is ignored.
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                        focusChangeListener.trySend(AudioFocusEvent.LostTransientCanDuck)
                    }

                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        focusChangeListener.trySend(AudioFocusEvent.LostTransient)
                    }

                    AudioManager.AUDIOFOCUS_LOSS -> {
                        focusChangeListener.trySend(AudioFocusEvent.Lost)
                    }

                    AudioManager.AUDIOFOCUS_GAIN -> {
                        focusChangeListener.trySend(AudioFocusEvent.Gained)
                    }
                }
            }
            .build()

        // The request is made before the holding job is launched; the job's completion abandons it
        // either way.
        audioManager.requestAudioFocus(request)
        // While ringing, nothing consumes the focus-change channel; only the in-call state hands
        // it to AudioFocusRegainer. Either job holds the focus until it ends, then abandons it.
        val job = if (mode == EmulatedAudioMode.Ringing)
            // This job only suspends until cancelled, holding focus for as long as ringing lasts.
            _coroutineScope.launch { awaitCancellation() }
        else
            _coroutineScope.launch(block = AudioFocusRegainer(focusChangeListener, mode, this@EmulatedCallAudioManager, request))
        // Runs on cancellation, normal completion or failure, so each request is abandoned exactly
        // when its job ends.
        job.invokeOnCompletion { audioManager.abandonAudioFocusRequest(request) }
        // The caller must keep and cancel this job to release focus.
        return job
    }

    companion object {
        val log = AudioLog.log
    }

    /**
     * Returns true only if the wait finished within two seconds; a timeout or an exception other
     * than a cancellation is logged and returns false.
     */
    suspend fun awaitEndpointChange(endpoint: AudioEndpoint?): Boolean {
        // A null endpoint is logged as "default".
        log.info("Requesting audio endpoint change to: %s", endpoint?.name ?: "default")
        val result = try {
            // withTimeoutOrNull turns the timeout into null instead of throwing, which the check
            // below reports as a timeout.
            withTimeoutOrNull(2.toDuration(DurationUnit.SECONDS), AudioEndpointWaitLambda(this@EmulatedCallAudioManager, endpoint))
        } catch (t: CancellationException) {
            // Rethrown so cancelling the caller is not reported as a failed change.
            throw t
        } catch (t: Exception) {
            log.error("Error while waiting for audio endpoint change: %s", t)
            return false
        }
        // A non-null result means AudioEndpointWaitLambda finished within the limit.
        return if (result != null) {
            log.info("Audio endpoint changed to: %s", endpoints.currentAudioEndpoint.value?.name ?: "default")
            true
        } else {
            log.warning("Audio endpoint change timed out")
            false
        }
    }
}
