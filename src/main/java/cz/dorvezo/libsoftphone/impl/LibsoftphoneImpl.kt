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
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.system.exitProcess

/**
 * Builds the whole native bridge, one single-thread coroutine scope, the repositories and the
 * public API objects, all in init.
 */
internal class LibsoftphoneImpl(
  _context: Application,
  componentsFactory: LibsoftphoneComponentsFactory,
) : Libsoftphone {
  internal val application: Application
  internal val jni: JniImpl
  internal val libsoftphoneJni: LibsoftphoneJni
  internal val defaultExceptionHandler: Thread.UncaughtExceptionHandler
  internal val coroutineContext: CoroutineContext
  internal val scope: CoroutineScope
  internal val scopedWorker: ScopedSourceProvider
  internal val preferencesRepository: AndroidPreferencesRepository
  internal val preferencesAdapter: AndroidPreferencesController
  internal val accountRepository: AndroidAccountRepository
  internal val scopeGuard: ScopeVisibilityCoordinator
  internal val elevationStateHolder: ElevationStateAdapter
  internal val dispatcherHolder: AndroidDndUtil
  internal val callRepository: AndroidCallRepository
  internal val audioEndpointRepository: AudioEndpointRepository
  internal val telecomController: DelegatingTelecomStrategyController
  internal val callStateMachine: ReportedCallStore
  internal val runtimeController: RuntimeInfoRegistry
  internal val syncController: AudioRoutingController
  internal val contactsController: ContactsRegistry
  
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
   * Start state is read from LibsoftphoneStarter, not kept in this instance.
   */
  override fun isLibsoftphoneStarted(): Boolean {
    return LibsoftphoneStarter.started
  }

  override fun startLibsoftphone() {
    LibsoftphoneStarter.start(application, libsoftphoneJni)
  }

  companion object {
    // Fallback when no default handler is installed: log and terminate the process.
    @JvmStatic
    fun handleUncaughtException(thread: Thread, exception: Throwable) {
      Log.wtf("Libsoftphone", "Uncaught exception", exception)
      // exitProcess(1) only runs if the kill signal has not already ended the process.
      Process.killProcess(Process.myPid())
      exitProcess(1)
    }
  }

  /**
   * Coroutines are cancelled before the native bridge is closed, so they are told to stop before
   * libsoftphoneJni goes away.
   */
  override fun close() {
    scope.cancel()
    coroutineContext.cancel()
    libsoftphoneJni.close()
  }

  /**
   * Order matters: libsoftphoneJni must exist before the repositories that read its streams, and
   * the API objects that take this come last.
   */
  init {
    this.application = _context
    this.jni = JniImpl

    val preferencesJni = PreferencesJni(jni)
    val observerJni = ObserverJni(
      observerChanged = jni.createReceiveStream(),
    )
    val accountJni = AccountJni(
      accountChangeEvents = jni.createReceiveStream(),
    )
    // Each channel gets its own stream. Direction differs per operation: voice unit start uses
    // send streams and stop uses receive streams.
    val audioJni = AudioJni(
      _voiceUnit = VoiceUnitJni(
        _audioRouteChanged = jni.createSendStream(),
        playerControl = jni.createSendStream(),
      ),
      rtp = RtpJni(
        _shouldSilenceRinging = jni.createSendStream(),
        _getCurrentHardwareVolumeInPercents = jni.createReceiveStream(),
        _isRingerMuted = jni.createReceiveStream(),
        updatePlaybackDeviceForAutoAnswer = jni.createReceiveStream(),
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
    this.libsoftphoneJni = LibsoftphoneJni(
      preferences = preferencesJni,
      observer = observerJni,
      account = accountJni,
      audio = audioJni,
      telecom = telecomJni,
      runtime = runtimeJni,
      contacts = contactsJni,
    )

    // The installed default handler is read once, here. A handler installed later is not used for
    // the Libsoftphone thread.
    this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
      ?: Thread.UncaughtExceptionHandler { t, e -> handleUncaughtException(t, e) }
    // All work on this context runs one task at a time on the single thread named "Libsoftphone".
    val libsoftphoneContext = ExecutorUtils.createSingleThreadExecutor(
      name = "Libsoftphone",
      exceptionHandler = defaultExceptionHandler
    ).asCoroutineDispatcher() + ThreadExceptionHandler(CoroutineExceptionHandler.Key, this)
    this.coroutineContext = libsoftphoneContext
    // Only scope adds a Job, so close() can cancel every coroutine launched in it.
    // coroutineContext holds just the dispatcher and the exception handler.
    this.scope = CoroutineScope(libsoftphoneContext + Job())
    
    val locator = ServiceLocator(scope)
    this.scopedWorker = ScopedSourceProvider(scope)
    // This stream is shared between telemetryInfoProvider and EndpointPrefCollector.
    val errorFlow = MutableStream<Long>()
    val telemetryInfoProvider = TelemetryInfoProvider(
      application = _context,
      scope = this.scope,
      errors = errorFlow,
    )
    val trackingEventSender = TrackingEventSender(this.scope, locator)
    this.preferencesRepository =
      AndroidPreferencesRepositoryImpl(
        scope = scope,
        preferenceKeysChanged = libsoftphoneJni.preferences.preferenceKeysChanged
      ).withTelemetry(telemetryInfoProvider)
    this.preferencesAdapter = AndroidPreferencesController(libsoftphoneJni.preferences)
    // Runs on JniImpl.mainContext rather than the Libsoftphone thread.
    val telecomEventRelay = TelecomEventRelay(
      scope = scope,
      dispatcher = JniImpl.mainContext,
      notifications = libsoftphoneJni.observer.observerChanged,
    ).withTelemetry(telemetryInfoProvider)
    this.accountRepository =
      AndroidAccountRepositoryImpl(
        scope = scope,
        changeEvents = libsoftphoneJni.account.accountChangeEvents,
      ).withTelemetry(telemetryInfoProvider)
    this.scopeGuard = ScopeVisibilityCoordinator(locator)
    this.elevationStateHolder = ElevationStateAdapter(
      elevationStateManager = ElevationStateManager.getInstance()
    )
    val privilegedManagerHolder = PrivilegedManagerHolder(
      privilegedManager = PrivilegedManager.getInstance()
    )
    this.dispatcherHolder = AndroidDndUtil(
      mainDispatcher = JniImpl.mainContext
    )
    this.callRepository =
      CallRepositoryImpl(
        scope = scope,
        callChangeEvents = libsoftphoneJni.telecom.callRepository.callChangeEvents,
      ).withTelemetry(telemetryInfoProvider)
    // audioRoutingChangeFlow links AudioEndpointRepositoryImpl to TelecomCallController.
    val audioRoutingChangeFlow = MutableStream<Boolean>()
    // autoAnswerOnFlow is shared by AutoAnswerBinder, DisplayOrientationHandler,
    // TelecomCallController and AudioRoutingController.
    val autoAnswerOnFlow = MutableStream<Boolean>()

    this.audioEndpointRepository = AudioEndpointRepositoryImpl(
      scope = scope,
      audioRoutingChangeFlow = audioRoutingChangeFlow
    ).withTelemetry(telemetryInfoProvider)

    // The same store is handed to audioRouter and telecomController.
    val strategyStore = TelecomStrategyStore(this.scope, this.preferencesRepository, this.preferencesAdapter)
    val endpointFilter = WatchEndpointFilter(_context)
    val errorReporter = TelecomErrorReporter(
      scope = this.scope,
      trackingEventSender = trackingEventSender,
      notifications = telecomEventRelay,
      errors = libsoftphoneJni.telecom.telecomStrategyName,
    )
    val audioRouter = TelecomAudioRouter(
      application = _context,
      scope = this.scope,
      telemetryInfoProvider = telemetryInfoProvider,
      libsoftphoneComponentsFactory = componentsFactory,
      elevationStateHolder = elevationStateHolder,
      errorReporter = errorReporter,
      strategyStore = strategyStore,
      endpointFilter = endpointFilter,
    )
    this.telecomController = DelegatingTelecomStrategyController(
      telecomAudioRouter = audioRouter,
      strategyStore = strategyStore,
    )
    val callAttributesResolver = CallAttributesResolver(
      preferencesRepository = this.preferencesRepository,
      scopeGuard = this.scopeGuard,
      emergencyNumberChecker = EmergencyNumberChecker(_context),
      telecomEventRelay = telecomEventRelay,
      callRepositoryJni = libsoftphoneJni.telecom.callRepository,
    )
    val vibrationController = VibrationControllerImpl(
      scope = this.scope,
      application = _context,
      elevationStateHolder = elevationStateHolder,
      dispatcherHolder = dispatcherHolder,
    )
    val volumeAndRingerMonitor =
      VolumeAndRingerMonitor(
        scope = this.scope,
        application = _context,
        dispatcherHolder = this.dispatcherHolder,
        rtpJni = libsoftphoneJni.audio.rtp,
      )
    // Not kept in a field; it only gets scope and the repositories and streams passed in.
    AutoAnswerBinder(this.scope, callRepository, accountRepository, audioEndpointRepository, autoAnswerOnFlow, libsoftphoneJni.audio.rtp)
    // Must exist before ringerPlayableResolver, displayOrientationHandler and
    // TelecomCallController, which all take it.
    this.callStateMachine = ReportedCallStore()
      .withTelemetry(telemetryInfoProvider)
    val ringerPlayableResolver =
      RingerPlayableResolver(
        scope = this.scope,
        application = _context,
        preferencesRepository = this.preferencesRepository,
        vibrationController = vibrationController,
        volumeAndRingerMonitor = volumeAndRingerMonitor,
        telecomEventRelay = telecomEventRelay,
        callStateMachine = this.callStateMachine,
        rtpJni = libsoftphoneJni.audio.rtp,
      ).withTelemetry(telemetryInfoProvider)
    val displayOrientationHandler = DisplayOrientationHandler(
      application = _context,
      scope = this.scope,
      preferencesRepository = preferencesRepository,
      audioEndpointRepository = this.audioEndpointRepository,
      callStateMachine = this.callStateMachine,
      callControlEvents = libsoftphoneJni.telecom.callRepository.callControlEvents,
      orientationInfoChanges = autoAnswerOnFlow,
    ).withTelemetry(telemetryInfoProvider)
    // Not kept in a field; like AutoAnswerBinder, it only gets scope and the shared objects passed
    // in.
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
      rtpJni = libsoftphoneJni.audio.rtp,
      callStateMachine = this.callStateMachine,
      errorReporter = errorReporter,
      orientationInfoChanges = autoAnswerOnFlow
    ).withTelemetry(telemetryInfoProvider)
    AudioEndpointController(
      scope = this.scope,
      audioEndpointRepository = this.audioEndpointRepository,
      telecomEventRelay = telecomEventRelay,
    )
    val voiceUnit = VoiceUnit(
      application = _context,
      scope = this.scope,
      privilegedManagerHolder = privilegedManagerHolder,
      telecomEventRelay = telecomEventRelay,
      audioJni = libsoftphoneJni.audio,
      audioEndpointRepository = this.audioEndpointRepository,
    )
    this.runtimeController = RuntimeInfoRegistry(this.scope, libsoftphoneJni.runtime)
    this.syncController = AudioRoutingController(
      scope = this.scope,
      autoAnswerOnFlow = autoAnswerOnFlow,
      voiceUnit = voiceUnit,
      telecomController = telecomController,
      volumeAndRingerMonitor = volumeAndRingerMonitor,
    )
    this.contactsController = ContactsRegistry(this.scope, libsoftphoneJni.contacts)

    // The collector is built inside a coroutine on the Libsoftphone thread, not on the thread
    // running init.
    scope.launch {
      EndpointPrefCollector(
        repository = preferencesRepository,
        telemetryInfoChanged = errorFlow,
      )
    }

    // These objects take this, so every field above must already be assigned.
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
