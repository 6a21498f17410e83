package cz.dorvezo.stubs

import android.app.Notification
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.ali.jni.JniImpl
import cz.dorvezo.content.NativeGuiAndroidSoftphoneAppInterface
import cz.dorvezo.libsoftphone.Observer
import cz.dorvezo.libsoftphone.account.AccountXml
import cz.dorvezo.libsoftphone.audio.rtp.CallActivityChanged
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnitJni.AudioRouteChanged
import cz.dorvezo.libsoftphone.contacts.ContactSourceType
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.data.RegistrationState
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.event.EventStream
import cz.dorvezo.libsoftphone.event.RemoteUser
import cz.dorvezo.libsoftphone.event.Timestamp
import cz.dorvezo.libsoftphone.internal.preferences.jni.NativePreferencesEvents
import cz.dorvezo.libsoftphone.preferences.PreferenceKeyChanged
import cz.dorvezo.libsoftphone.preferences.PreferenceKeyEdit
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallChangeEvent
import cz.dorvezo.provisioning.SDKListenersService
import cz.dorvezo.startup.Embryo
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * Stand-in for the native SIP/media engine (libsoftphone.so), which can't be had. The stand-in
 * library stubs/native/softphone.c hands it the streams' `external` calls.
 *
 * On load it takes the LibsoftphoneJni tree from LibsoftphoneJniBridge.transferToNative(), attaches
 * to every send stream there and keeps the receive streams under their path in the tree. It
 * answers each request on a send stream with the answer registered for that stream (Unit unless
 * [attach] was given another), and lets a caller inject engine events into receive streams with
 * [send] and [sendAndForget]; the calls dialled through Instance come back so ([reportDialled]).
 *
 * It also keeps the state the engine's static API (Instance) answers from: whether it runs, the
 * accounts with their registration states, the calls' states, microphone mute and activity, the
 * conversations (EventStream.load answers from them), the contact sources and the status
 * notification the app hands it. What injects the engine's events sets them; the calls it reports
 * also go into its call history and call groups ([keep]). Once it runs it hands the SDK its
 * observer ([EngineObserverStandIn]). It keeps the audio route the app tells it too.
 */
object SoftphoneEngine {
  private val nextPtr = AtomicLong(1)
  private val answers = ConcurrentHashMap<Any, (Any?) -> Any?>()
  private val pendingResponses = ConcurrentHashMap<Long, CompletableFuture<Any?>>()

  /** The tree's receive streams, by path, e.g. "LibsoftphoneJni.preferences.preferenceKeysChanged". */
  val receiveStreams: MutableMap<String, ReceiveStream<*, *>> = ConcurrentHashMap()

  /** Attaches to [stream]; each request on it is answered with [answer] of its event. */
  fun attach(stream: SendStream<*, *>, answer: (Any?) -> Any? = { Unit }) {
    answers[stream] = answer
    attachNative(stream, nextPtr.getAndIncrement())
  }

  /** Sends [event] into [stream] as the engine; the future completes with the receiver's response. */
  fun <Event> send(stream: ReceiveStream<Event, *>, event: Event): CompletableFuture<Any?> {
    val ptr = nextPtr.getAndIncrement()
    val response = CompletableFuture<Any?>()
    pendingResponses[ptr] = response
    keep(event)
    sendNative(stream, ptr, event)
    return response
  }

  /** Sends [event] into [stream] as the engine, expecting no response. */
  fun <Event> sendAndForget(stream: ReceiveStream<Event, *>, event: Event) {
    keep(event)
    sendAndForgetNative(stream, event)
  }

  /** Whether the engine runs: set once it has taken the tree, or by what starts it. */
  @JvmStatic @Volatile var initialized = false

  /** The accounts by id, in the order they were added; the first is the default one. */
  @JvmStatic val accounts: MutableMap<String, AccountXml> = Collections.synchronizedMap(LinkedHashMap())

  /** The accounts' registration states by id; an account not listed has none. */
  @JvmStatic val registrationStates: MutableMap<String, RegistrationState> = ConcurrentHashMap()

  /** The states of the engine's calls by their event id. */
  @JvmStatic val callStates: MutableMap<Long, Call.State> = ConcurrentHashMap()


  /** The conversations of the event history by their key. */
  @JvmStatic val eventStreams: MutableMap<String, EventStream> = ConcurrentHashMap()

  /** The contact sources the engine provides, in its order. */
  @JvmStatic val contactSources: MutableList<ContactSourceType> = CopyOnWriteArrayList()

  /** The status notification the app last handed over for the engine's foreground service. */
  @JvmStatic @Volatile var statusNotification: Notification? = null

  /** Whether the calls' microphone is muted, as the app last set it through rtp._mute. */
  @JvmStatic @Volatile var muted = false

  /** The calls' activity as the app last told it through rtp._callActivityChanged. */
  @JvmStatic @Volatile var callActivity: CallActivityChanged? = null

  /** The audio route as the app last told it through voiceUnit._audioRouteChanged. */
  @JvmStatic @Volatile var audioRoute: AudioRouteChanged? = null

  /** What Telecom asked of the engine's calls (answer, hang up), as the app sent it, in order. */
  @JvmStatic val callControlEvents: MutableList<Any?> = CopyOnWriteArrayList()

  /** The app's callbacks (message composition, alerts), as the app handed them over through Instance. */
  @JvmStatic @Volatile var appInterface: NativeGuiAndroidSoftphoneAppInterface? = null

  /** Sets the registration state of the account [accountId] and tells the app's SDK listeners, as the engine does. */
  fun changeRegistrationState(accountId: String, state: RegistrationState) {
    registrationStates[accountId] = state
    Embryo.getService(SDKListenersService::class.java).invokeEvent { it.onRegistrationStateChanged(accountId, state) }
  }

  /** The engine's call history (Instance.Events answers from it), in the order the calls came. */
  @JvmStatic val callHistory: MutableList<CallEvent> = CopyOnWriteArrayList()

  /** The engine's call groups (its conferences) by id, with the calls each holds. */
  @JvmStatic val callGroups: MutableMap<String, MutableList<CallObjectId>> = ConcurrentHashMap()

  /** The history event of the call [id]; the latest one where tests reuse an id. */
  @JvmStatic fun historyEventOf(id: CallObjectId): CallEvent? = callHistory.lastOrNull { it.objectId == id }

  /**
   * Keeps what a call change the engine reports tells its static API: an added call joins the
   * history with its remote user, direction (1 incoming, 2 outgoing) and the time now; its state
   * is kept under its event id; groups keep the calls they get.
   */
  private fun keep(event: Any?) {
    when (event) {
      is CallChangeEvent.CallAdded -> callHistory += CallEvent(
        (callHistory.maxOfOrNull { it.eventId } ?: 0) + 1, Timestamp(System.currentTimeMillis()), event._account, null,
        listOfNotNull(event._uri?.let { RemoteUser(it, null) }), emptyMap(), event._callObjectId,
        if (event._direction == CallDirection.Incoming) 1 else 2, event._account,
      )
      is CallChangeEvent.CallStateChanged -> historyEventOf(event._callObjectId)?.let { callStates[it.eventId] = event._state }
      is CallChangeEvent.GroupCreated -> callGroups[event._groupId.id] = CopyOnWriteArrayList()
      is CallChangeEvent.GroupRemoved -> callGroups.remove(event._groupId.id)
      is CallChangeEvent.GroupGotNewCall -> callGroups[event._groupId.id]?.add(event._callObjectId)
      is CallChangeEvent.GroupLostCall -> callGroups[event._groupId.id]?.remove(event._callObjectId)
      is CallChangeEvent.EverythingGone -> callGroups.clear()
    }
  }

  /**
   * Reports a call placed through Instance.Calls.dial as the engine reports its calls, on the call
   * repository's stream: added as outgoing on [account] to [uri], then trying.
   */
  @JvmStatic
  fun reportDialled(call: CallObjectId, account: String, uri: String?) {
    @Suppress("UNCHECKED_CAST")
    val calls =
      receiveStreams["LibsoftphoneJni.telecom.callRepository.callChangeEvents"]
        as ReceiveStream<CallChangeEvent, *>? ?: return
    sendAndForget(calls, CallChangeEvent.CallAdded(call, CallDirection.Outgoing, account, uri))
    sendAndForget(calls, CallChangeEvent.CallStateChanged(call, Call.State.Trying))
  }

  @JvmStatic
  private fun onLoad() = take()

  /**
   * Takes the tree registered on LibsoftphoneJniBridge, as the load does. The library loads once
   * per JVM, so a test that starts the SDK after an earlier load hands its tree over with this.
   */
  fun take() {
    val bridge =
      try {
        Class.forName("cz.dorvezo.libsoftphone.jni.LibsoftphoneJniBridge")
      } catch (_: ClassNotFoundException) {
        // Without the bridge the engine works only on the streams it is handed.
        return
      }
    val transfer = bridge.getDeclaredMethod("transferToNative").apply { isAccessible = true }
    val tree =
      try {
        transfer.invoke(null)
      } catch (e: InvocationTargetException) {
        throw e.targetException
      }
    walk(tree, tree.javaClass.simpleName)
    initialized = true
    @Suppress("UNCHECKED_CAST")
    (receiveStreams["LibsoftphoneJni.observer.observerChanged"] as ReceiveStream<Observer, *>?)
      ?.let { sendAndForget(it, EngineObserverStandIn) }
  }

  private fun walk(node: Any, path: String) {
    for (field in node.javaClass.declaredFields) {
      if (Modifier.isStatic(field.modifiers)) continue
      field.isAccessible = true
      val value = field.get(node) ?: continue
      val name = "$path.${field.name}"
      when {
        value is JniImpl.JniSendStreamImpl<*, *> -> attach(value, answerFor(name))
        value is JniImpl.JniReceiveStreamImpl<*, *> -> receiveStreams[name] = value
        value.javaClass.simpleName.endsWith("Jni") -> walk(value, name)
      }
    }
  }

  /**
   * The answer the engine gives on the send stream at [path]: the echoes below, no display name
   * and no video for a call, the mute kept in [muted], the call activity kept in [callActivity],
   * the audio route in [audioRoute], the call control events kept in [callControlEvents], else Unit.
   */
  private fun answerFor(path: String): (Any?) -> Any? =
    when (path) {
      "LibsoftphoneJni.preferences.setKeysValues" -> ::echoPreferenceEdits
      // The recorder always starts and stops.
      "LibsoftphoneJni.audio._voiceUnit.playerControl" -> { _ -> true }
      // Native never asks for a silent ringer.
      "LibsoftphoneJni.audio.rtp._shouldSilenceRinging" -> { _ -> false }
      "LibsoftphoneJni.audio.rtp._mute" -> { event -> muted = event as Boolean }
      "LibsoftphoneJni.audio.rtp._callActivityChanged" -> { event -> callActivity = event as CallActivityChanged }
      "LibsoftphoneJni.audio._voiceUnit._audioRouteChanged" -> { event -> audioRoute = event as AudioRouteChanged }
      "LibsoftphoneJni.telecom.callRepository.callControlEvents" -> { event -> callControlEvents.add(event); Unit }
      "LibsoftphoneJni.telecom.callRepository._getDisplayName" -> { _ -> null }
      "LibsoftphoneJni.telecom.callRepository._hasIncomingVideo",
      "LibsoftphoneJni.telecom.callRepository._hasOutgoingVideo" -> { _ -> false }
      else -> { _ -> Unit }
    }

  // --- Preferences echo ---
  // The engine stores no preferences: each edit set through setKeysValues comes straight back as
  // the changed keys on preferenceKeysChanged (a removed key, value null, as an empty value) and
  // is announced, key by key, to NativePreferencesEvents.onPrefKeyChanged.

  private fun echoPreferenceEdits(event: Any?): Any {
    val edits = event as List<*>
    val changed = ArrayList<PreferenceKeyChanged>()
    for (edit in edits) {
      edit as PreferenceKeyEdit
      changed += PreferenceKeyChanged(edit.name, edit.value ?: "")
    }
    @Suppress("UNCHECKED_CAST")
    val stream =
      receiveStreams["LibsoftphoneJni.preferences.preferenceKeysChanged"]
        as ReceiveStream<ArrayList<PreferenceKeyChanged>, *>?
    stream?.let { sendAndForget(it, changed) }
    val onPrefKeyChanged =
      NativePreferencesEvents::class.java.getDeclaredMethod("onPrefKeyChanged", String::class.java)
        .apply { isAccessible = true }
    for (change in changed) onPrefKeyChanged.invoke(null, change._key)
    return Unit
  }

  // --- End of preferences echo ---

  @JvmStatic
  private fun loadEventStream(key: String): EventStream? = eventStreams[key]

  @JvmStatic
  private fun onSend(stream: Any, ptr: Long, id: Long, event: Any?) {
    val answer = answers[stream] ?: return
    val response =
      try {
        answer(event)
      } catch (t: Throwable) {
        respondExceptionNative(stream, id, t)
        return
      }
    respondNative(stream, id, response)
  }

  @JvmStatic
  private fun onSendClose(stream: Any, ptr: Long) {
    answers.remove(stream)
  }

  @JvmStatic
  private fun onReceiveResponse(stream: Any, ptr: Long, response: Any?) {
    pendingResponses.remove(ptr)?.complete(response)
  }

  @JvmStatic
  private fun onReceiveResponseException(stream: Any, ptr: Long, t: Throwable) {
    pendingResponses.remove(ptr)?.completeExceptionally(t)
  }

  @JvmStatic
  private fun onReceiveClose(stream: Any, ptr: Long) {
    pendingResponses.remove(ptr)?.cancel(false)
  }

  @JvmStatic private external fun attachNative(stream: Any, ptr: Long)

  @JvmStatic private external fun respondNative(stream: Any, id: Long, response: Any?)

  @JvmStatic private external fun respondExceptionNative(stream: Any, id: Long, t: Throwable)

  @JvmStatic private external fun sendNative(stream: Any, ptr: Long, event: Any?): Long

  @JvmStatic private external fun sendAndForgetNative(stream: Any, event: Any?)
}
