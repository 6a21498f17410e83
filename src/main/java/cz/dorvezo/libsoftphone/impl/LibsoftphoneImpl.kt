/*
 * Builds and owns the library's runtime: the native bridge streams, one coroutine scope on a
 * dedicated executor, and the repositories and controllers wired together through shared streams
 * and stores. The order of steps in init matters, because each component takes ones built before
 * it and several components share the same stream or store instance. The public API is exposed
 * through facade objects created last with a reference to this instance. close() tears down
 * coroutines before the native bridge, and startup is delegated to LibsoftphoneStartup.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.os.Process
import android.util.Log
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.jni.Jni
import cz.dorvezo.ali.jni.JniImpl
import cz.dorvezo.commons.ExecutorUtils
import cz.dorvezo.libsoftphone.Libsoftphone
import cz.dorvezo.libsoftphone.LibsoftphoneComponentsFactory
import cz.dorvezo.libsoftphone.account.AccountJni
import cz.dorvezo.libsoftphone.account.AndroidAccountRepository
import cz.dorvezo.libsoftphone.audio.AudioJni
import cz.dorvezo.libsoftphone.audio.rtp.RtpJni
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnitJni
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.contacts.ContactsJni
import cz.dorvezo.libsoftphone.internal.process.PrivilegedManager
import cz.dorvezo.libsoftphone.internal.service.ElevationStateManager
import cz.dorvezo.libsoftphone.jni.LibsoftphoneJni
import cz.dorvezo.libsoftphone.observer.ObserverJni
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.libsoftphone.preferences.PreferencesJni
import cz.dorvezo.libsoftphone.runtime.RuntimeJni
import cz.dorvezo.libsoftphone.telecom.AudioEndpointRepository
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import cz.dorvezo.libsoftphone.telecom.TelecomJni
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.system.exitProcess

internal class LibsoftphoneImpl(
  _context: Application,
  componentsFactory: LibsoftphoneComponentsFactory,
) : Libsoftphone {
  internal val application: Application
  internal val jni: JniImpl
  internal val libsoftphoneJni: LibsoftphoneJni
  @JvmField internal val defaultExceptionHandler: Thread.UncaughtExceptionHandler
  /**
   * Holds the dispatcher and exception handler but not the scope's Job; close() takes the
   * dispatcher from it to shut it down.
   */
  internal val coroutineContext: CoroutineContext
  internal val scope: CoroutineScope
  internal val scopedWorker: ScopedSourceProvider
  @JvmField internal val preferencesRepository: AndroidPreferencesRepository
  @JvmField internal val preferencesAdapter: AndroidPreferencesControllerImpl
  @JvmField internal val accountRepository: AndroidAccountRepository
  @JvmField internal val scopeGuard: ServiceDeviceCharacteristicsProvider
  @JvmField internal val elevationStateHolder: ElevationStateAdapter
  @JvmField internal val dispatcherHolder: AndroidDndUtil
  @JvmField internal val callRepository: AndroidCallRepository
  @JvmField internal val audioEndpointRepository: AudioEndpointRepository
  @JvmField internal val telecomController: DelegatingTelecomStrategyController
  @JvmField internal val callStateMachine: ReportedCallStore
  @JvmField internal val runtimeController: RuntimeInfoRegistryImpl
  @JvmField internal val syncController: AudioRoutingControllerImpl
  @JvmField internal val contactsController: ContactsRegistryImpl
  @JvmField internal val androidSystemProperties: AndroidSystemPropertiesImpl
  
  /**
   * These are the facades returned by the get methods below; each wraps this instance and is
   * assigned at the very end of init.
   */
  internal val preferencesApi: LibsoftphonePreferencesImpl
  internal val accountsApi: LibsoftphoneAccountsImpl
  internal val runtimeApi: LibsoftphoneRuntimeImpl
  internal val audioApi: LibsoftphoneAudioImpl
  internal val callsApi: LibsoftphoneCallsImpl
  internal val telecomApi: LibsoftphoneTelecomImpl
  internal val contactsApi: LibsoftphoneContactsImpl
  internal val dndApi: LibsoftphoneDndImpl
  internal val supportApi: LibsoftphoneSupportImpl

  /**
   * Reads state held by LibsoftphoneStartup rather than by this instance.
   */
  override fun isLibsoftphoneStarted(): Boolean {
    return LibsoftphoneStartup.started
  }

  /**
   * Hands the application and the native bridge built in init to LibsoftphoneStartup, whose
   * started flag isLibsoftphoneStarted reads.
   */
  override fun startLibsoftphone() {
    LibsoftphoneStartup.start(application, libsoftphoneJni)
  }

  companion object {
    // Fallback when no default handler is installed: log and terminate the process.
    @JvmStatic
    fun handleUncaughtException(thread: Thread, exception: Throwable) {
      Log.wtf("Libsoftphone", "Uncaught exception", exception)
      Process.killProcess(Process.myPid())
      // exitProcess is declared as returning Nothing, so this handler never returns normally even
      // if killProcess returns.
      exitProcess(1)
    }
  }

  /**
   * Coroutines are cancelled before the native bridge is closed, so they are told to stop before
   * libsoftphoneJni goes away. The "Libsoftphone" thread ends with its dispatcher.
   */
  override fun close() {
    scope.cancel()
    coroutineContext.cancel()
    (coroutineContext[ContinuationInterceptor] as ExecutorCoroutineDispatcher).close()
    libsoftphoneJni.close()
  }

  init {
    this.application = _context
    // The same JniImpl value is used by every instance. getJni returns it, and its mainContext is
    // also handed to components below.
    this.jni = JniImpl

    val preferencesJni = PreferencesJni(jni)
    val observerJni = ObserverJni(
      observerChanged = jni.createReceiveStream(),
    )
    val accountJni = AccountJni(
      accountChangeEvents = jni.createReceiveStream(),
    )
    // Each channel gets its own stream, in the direction its JNI class declares: send streams go
    // to native, receive streams come from it.
    val audioJni = AudioJni(
      _voiceUnit = VoiceUnitJni(
        _audioRouteChanged = jni.createSendStream(),
        playerControl = jni.createSendStream(),
        _bridgeControllerModeChanged = jni.createReceiveStream(),
      ),
      rtp = RtpJni(
        _shouldSilenceRinging = jni.createSendStream(),
        _getCurrentHardwareVolumeInPercents = jni.createReceiveStream(),
        _isRingerMuted = jni.createReceiveStream(),
        updatePlaybackDeviceForAutoAnswer = jni.createReceiveStream(),
        _mute = jni.createSendStream(),
        _callActivityChanged = jni.createSendStream(),
      )
    )
    val telecomJni = TelecomJni(
      callRepository = CallRepositoryJni(
        callChangeEvents = jni.createReceiveStream(),
        callControlEvents = jni.createSendStream(),
        dtmfControlEvents = jni.createSendStream(),
        _getDisplayName = jni.createSendStream(),
        _hasIncomingVideo = jni.createSendStream(),
        _hasOutgoingVideo = jni.createSendStream(),
        onVideoModeChanged = jni.createReceiveStream(),
      ),
      telecomStrategyName = jni.createSendStream(),
    )
    val runtimeJni = RuntimeJni(
      getRuntimeInfo = jni.createReceiveStream()
    )
    val contactsJni = ContactsJni(
      availableContactSources = jni.createReceiveStream(),
      syncSignal = jni.createSendStream(),
      setContactRingtone = jni.createSendStream(),
    )
    // Later components take their streams through this object. For example, the callControlEvents
    // given to DisplayOrientationHandler and to TelecomCallController is one and the same stream.
    this.libsoftphoneJni = LibsoftphoneJni(
      preferences = preferencesJni,
      observer = observerJni,
      account = accountJni,
      audio = audioJni,
      telecom = telecomJni,
      runtime = runtimeJni,
      contacts = contactsJni,
    )

    // Captures the process default handler as it is at construction, so later changes are not
    // seen. If none is set, the companion's handler logs the error and kills the process.
    this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
      ?: Thread.UncaughtExceptionHandler { t, e -> handleUncaughtException(t, e) }
    // The captured handler is passed to the executor. The resulting dispatcher is also kept in
    // coroutineContext so close() can find it.
    val libsoftphoneContext = ExecutorUtils.createSingleThreadExecutor(
      name = "Libsoftphone",
      exceptionHandler = defaultExceptionHandler
    ).asCoroutineDispatcher() + ThreadExceptionHandler(CoroutineExceptionHandler.Key, this)
    this.coroutineContext = libsoftphoneContext
    // This is a plain Job, not a SupervisorJob. scope.cancel() in close() cancels every coroutine
    // launched here, and by standard coroutine rules one launched child failing with an uncaught
    // exception cancels this Job and so all the others.
    this.scope = CoroutineScope(libsoftphoneContext + Job())
    
    // A single locator is shared by TrackingEventSender and ServiceDeviceCharacteristicsProvider.
    val locator = ServiceLocator(scope)
    this.scopedWorker = ScopedSourceProvider(scope)
    // A shared stream: TelemetryInfoProvider receives it as endpoints, and EndpointPrefCollector,
    // launched near the end of init, receives it as endpointStream.
    val errorFlow = MutableStream<ObserverEvents>()
    // The same provider is applied through withTelemetry to the repositories and several
    // components below, and is passed directly to TelecomAudioRouter.
    val telemetryInfoProvider = TelemetryInfoProvider(
      application = _context,
      scope = this.scope,
      endpoints = errorFlow,
    )
    val trackingEventSender = TrackingEventSender(this.scope, locator)
    this.preferencesRepository =
      AndroidPreferencesRepositoryImpl(
        coroutineScope = scope,
        events = libsoftphoneJni.preferences.preferenceKeysChanged
      ).withTelemetry(telemetryInfoProvider)
    this.preferencesAdapter = AndroidPreferencesControllerImpl(libsoftphoneJni.preferences)
    // This single relay is handed to TelecomErrorReporter, CallAttributesResolver,
    // RingerPlayableResolver, AudioEndpointController and VoiceUnit, so all of them use one relay
    // built on observerChanged. Besides scope, it also gets JniImpl.mainContext.
    val telecomEventRelay = TelecomEventRelay(
      coroutineScope = scope,
      _jniCoroutineContext = JniImpl.mainContext,
      events = libsoftphoneJni.observer.observerChanged,
    ).withTelemetry(telemetryInfoProvider)
    this.accountRepository =
      AndroidAccountRepositoryImpl(
        scope = scope,
        changeEvents = libsoftphoneJni.account.accountChangeEvents,
      ).withTelemetry(telemetryInfoProvider)
    // Passed to CallAttributesResolver as its _deviceCharacteristicsProvider.
    this.scopeGuard = ServiceDeviceCharacteristicsProvider(locator)
    this.elevationStateHolder = ElevationStateAdapter(
      elevationStateManager = ElevationStateManager.getInstance()
    )
    val privilegedManagerHolder = PrivilegedAcquirer(
      instance = PrivilegedManager.getInstance()
    )
    // Passed to both VibrationControllerImpl and VolumeAndRingerMonitor as their _dndUtil, and
    // also exposed through a field.
    this.dispatcherHolder = AndroidDndUtil(
      _jniContext = JniImpl.mainContext
    )
    this.callRepository =
      CallRepositoryImpl(
        _coroutineScope = scope,
        events = libsoftphoneJni.telecom.callRepository.callChangeEvents,
      ).withTelemetry(telemetryInfoProvider)
    // Both streams are created directly, not through jni. audioRoutingChangeFlow links
    // AudioEndpointRepositoryImpl and TelecomCallController. autoAnswerOnFlow reaches
    // AutoAnswerBinder, DisplayOrientationHandler, TelecomCallController and
    // AudioRoutingControllerImpl.
    val audioRoutingChangeFlow = MutableStream<Any>()
    val autoAnswerOnFlow = MutableStream<Any>()

    this.audioEndpointRepository = AudioEndpointRepositoryImpl(
      coroutineScope = scope,
      events = audioRoutingChangeFlow
    ).withTelemetry(telemetryInfoProvider)

    // Built on the preferences repository and adapter above, and shared by TelecomAudioRouter and
    // DelegatingTelecomStrategyController as their starting strategy controller.
    val strategyStore = TelecomStrategyStore(this.scope, this.preferencesRepository, this.preferencesAdapter)
    val endpointFilter = WatchEndpointFilter(_context)
    // Receives telecomStrategyName, one of the send streams toward native code. Both
    // TelecomAudioRouter and TelecomCallController use this same reporter.
    val errorReporter = TelecomErrorReporter(
      coroutineScope = this.scope,
      _tracking = trackingEventSender,
      _observerController = telecomEventRelay,
      strategyNameSink = libsoftphoneJni.telecom.telecomStrategyName,
    )
    val audioRouter = TelecomAudioRouter(
      context = _context,
      coroutineScope = this.scope,
      telemetry = telemetryInfoProvider,
      componentsFactory = componentsFactory,
      elevationStateManager = elevationStateHolder,
      telecomTrackingEventReporter = errorReporter,
      startingTelecomStrategyController = strategyStore,
      audioEndpointFilter = endpointFilter,
    )
    // Combines the router and the store. AudioRoutingControllerImpl is later given this instance
    // as its strategy controller.
    this.telecomController = DelegatingTelecomStrategyController(
      audioRouter = audioRouter,
      startingStrategyController = strategyStore,
    )
    // Must come after preferencesRepository, scopeGuard and telecomEventRelay, which it takes.
    // TelecomCallController then receives it.
    val callAttributesResolver = CallAttributesResolver(
      _preferencesRepository = this.preferencesRepository,
      _deviceCharacteristicsProvider = this.scopeGuard,
      _emergencyNumberDetector = EmergencyNumberChecker(_context),
      _observerController = telecomEventRelay,
      _callRepositoryJni = libsoftphoneJni.telecom.callRepository,
    )
    val vibrationController = VibrationControllerImpl(
      _coroutineScope = this.scope,
      _context = _context,
      _elevationStateManager = elevationStateHolder,
      _dndUtil = dispatcherHolder,
    )
    // Takes the rtp channel and is shared by RingerPlayableResolver and
    // AudioRoutingControllerImpl.
    val volumeAndRingerMonitor =
      VolumeAndRingerMonitor(
        coroutineScope = this.scope,
        _context = _context,
        _dndUtil = this.dispatcherHolder,
        jni = libsoftphoneJni.audio.rtp,
      )
    // Not stored in a field. The same holds for RingerPlayableResolver, DisplayOrientationHandler,
    // TelecomCallController and AudioEndpointController below, and nothing in this class refers to
    // any of them after construction.
    AutoAnswerBinder(this.scope, callRepository, accountRepository, audioEndpointRepository, autoAnswerOnFlow, libsoftphoneJni.audio.rtp)
    // Built before the three components that take it, so RingerPlayableResolver,
    // DisplayOrientationHandler and TelecomCallController all receive the same store.
    this.callStateMachine = ReportedCallStore()
      .withTelemetry(telemetryInfoProvider)
    RingerPlayableResolver(
      _coroutineScope = this.scope,
      _context = _context,
      _preferencesRepository = this.preferencesRepository,
      _vibrationController = vibrationController,
      _volumeController = volumeAndRingerMonitor,
      _observerController = telecomEventRelay,
      _reportedCallRegistry = this.callStateMachine,
      _jni = libsoftphoneJni.audio.rtp,
    ).withTelemetry(telemetryInfoProvider)
    DisplayOrientationHandler(
      context = _context,
      _coroutineScope = this.scope,
      _preferencesRepository = preferencesRepository,
      _audioEndpointRepository = this.audioEndpointRepository,
      _reportedCallRegistry = this.callStateMachine,
      _callControlEvents = libsoftphoneJni.telecom.callRepository.callControlEvents,
      _callManagerEvents = autoAnswerOnFlow,
    ).withTelemetry(telemetryInfoProvider)
    // Takes the same endpointFilter as TelecomAudioRouter and both directly created streams, so it
    // must be constructed after all of them.
    TelecomCallController(
      application = _context,
      scope = this.scope,
      callRepository = this.callRepository,
      audioRouter = audioRouter,
      endpointFilter = endpointFilter,
      callAttributesResolver = callAttributesResolver,
      audioRoutingChangeFlow = audioRoutingChangeFlow,
      callControlEvents = libsoftphoneJni.telecom.callRepository.callControlEvents,
      dtmfControlEvents = libsoftphoneJni.telecom.callRepository.dtmfControlEvents,
      callRepositoryJni = libsoftphoneJni.telecom.callRepository,
      rtpJni = libsoftphoneJni.audio.rtp,
      reportedCallStore = this.callStateMachine,
      errorReporter = errorReporter,
      callManagerEvents = autoAnswerOnFlow
    ).withTelemetry(telemetryInfoProvider)
    AudioEndpointController(
      coroutineScope = this.scope,
      audioEndpointRepository = this.audioEndpointRepository,
      observerController = telecomEventRelay,
    )
    // Kept only as a local for AudioRoutingControllerImpl, and it receives the whole audio channel
    // rather than only rtp.
    val voiceUnit = VoiceUnit(
      application = _context,
      scope = this.scope,
      privilegedManagerHolder = privilegedManagerHolder,
      telecomEventRelay = telecomEventRelay,
      audioJni = libsoftphoneJni.audio,
      audioEndpointRepository = this.audioEndpointRepository,
    )
    this.runtimeController = RuntimeInfoRegistryImpl(this.scope, libsoftphoneJni.runtime)
    this.syncController = AudioRoutingControllerImpl(
      _coroutineScope = this.scope,
      _callManagerEvents = autoAnswerOnFlow,
      _voiceUnit = voiceUnit,
      _telecomStrategyController = telecomController,
      _volumeController = volumeAndRingerMonitor,
    )
    this.contactsController = ContactsRegistryImpl(this.scope, libsoftphoneJni.contacts)
    this.androidSystemProperties = AndroidSystemPropertiesImpl()

    // launch returns at once. EndpointPrefCollector is created and collected on the executor
    // thread once dispatched, possibly after init completes, and is cancelled together with scope
    // in close().
    scope.launch {
      EndpointPrefCollector(
        preferencesRepository = preferencesRepository,
        endpointStream = errorFlow,
      ).collect()
    }

    // Created last, in this order. When each facade receives this, every field above is set, but
    // any facade field after it is still null at that moment.
    this.preferencesApi = LibsoftphonePreferencesImpl(this)
    this.accountsApi = LibsoftphoneAccountsImpl(this)
    this.runtimeApi = LibsoftphoneRuntimeImpl(this)
    this.audioApi = LibsoftphoneAudioImpl(this)
    this.callsApi = LibsoftphoneCallsImpl(this)
    this.telecomApi = LibsoftphoneTelecomImpl(this)
    this.contactsApi = LibsoftphoneContactsImpl(this)
    this.dndApi = LibsoftphoneDndImpl(this)
    this.supportApi = LibsoftphoneSupportImpl(this)
  }

  override fun getJni(): Jni {
    return jni
  }
  
  /**
   * Every getter hands back the instance built in init, so callers receive the same facade each
   * time.
   */
  override fun getPreferences(): Libsoftphone.LibsoftphonePreferences {
    return preferencesApi
  }

  override fun getAccounts(): Libsoftphone.LibsoftphoneAccounts {
    return accountsApi
  }
  
  override fun getRuntime(): Libsoftphone.LibsoftphoneRuntime {
    return runtimeApi
  }
  
  override fun getAudio(): Libsoftphone.LibsoftphoneAudio {
    return audioApi
  }
  
  override fun getCalls(): Libsoftphone.LibsoftphoneCalls {
    return callsApi
  }
  
  override fun getTelecom(): Libsoftphone.LibsoftphoneTelecom {
    return telecomApi
  }
  
  override fun getContacts(): Libsoftphone.LibsoftphoneContacts {
    return contactsApi
  }
  
  override fun getDnd(): Libsoftphone.LibsoftphoneDnd {
    return dndApi
  }
  
  override fun getSupport(): Libsoftphone.LibsoftphoneSupport {
    return supportApi
  }
}
