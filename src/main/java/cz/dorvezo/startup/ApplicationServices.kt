/*
 * A registry and lifecycle driver for the app's in-process services. create builds each
 * implementation in SERVICES order, attaches it to the context and registers it under each listed
 * interface. It then runs acquireDependencies on every service before starting any, so a service
 * can resolve others whatever their list order. The two stage calls walk the same order. stop
 * walks it backwards and then empties the registry, so later lookups throw.
 */
package cz.dorvezo.startup

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cz.dorvezo.ali.sm.ServiceResolver
import cz.dorvezo.commons.Disposable
import cz.dorvezo.deeplink.DeeplinkService
import cz.dorvezo.deeplink.GuiSoftphoneDeeplinkServiceImpl
import cz.dorvezo.libsoftphone.impl.AppLibsoftphone
import cz.dorvezo.libsoftphone.internal.service.SmartLinkService
import cz.dorvezo.notification.GuiNotificationService
import cz.dorvezo.notification.NotificationsChannelsService
import cz.dorvezo.provisioning.PreferenceKeyService
import cz.dorvezo.provisioning.PreferenceKeyServiceImpl
import cz.dorvezo.provisioning.ProvisioningService
import cz.dorvezo.provisioning.SDKListenersService
import cz.dorvezo.provisioning.SDKListenersServiceImpl
import cz.dorvezo.reset.Terminator
import cz.dorvezo.reset.TerminatorImpl
import cz.dorvezo.softphone.message.handler.MessageHandler
import cz.dorvezo.softphone.notification.SoftphoneNotificationService
import cz.dorvezo.softphone.notification.channel.ChannelManager
import cz.dorvezo.softphone.notification.channel.impl.ChannelManagerImpl
import cz.dorvezo.softphone.notification.impl.CommonNotificationServiceImpl
import cz.dorvezo.softphone.provisioning.GuiSoftphoneProvisioningServiceImpl
import cz.dorvezo.softphone.telecom.GuiTelecomService
import cz.dorvezo.softphone.telecom.GuiTelecomServiceImpl
import cz.dorvezo.softphone.voicemail.VoicemailService
import cz.dorvezo.stubs.MessageHandlerStandIn
import cz.dorvezo.stubs.SmartLinkServiceStandIn
import cz.dorvezo.stubs.VoicemailServiceStandIn
import cz.dorvezo.wizard.GuiSoftphoneWizardFragmentServiceImpl
import cz.dorvezo.wizard.WizardFragmentService

/**
 * The application's in-process services: each implementation from [SERVICES] is created once per
 * process and resolved under every interface it is listed with.
 */
class ApplicationServices internal constructor(private val context: Context) : ServiceResolver<ApplicationServices.Service> {

    /** What [ApplicationServices] hands out. */
    interface Service

    /**
     * Base of the in-process services: a Context (the application's) and a LifecycleOwner that
     * lives from creation until the services stop. The startup calls the hooks in this order:
     * [acquireDependencies], [onServiceStarted], [onInitServicesStarted], [onRuntimeServicesStarted],
     * and [onServiceStopped] when the services stop.
     */
    abstract class ServiceImpl : ContextWrapper(null), Service, LifecycleOwner {
        /**
         * The lifecycle moves to CREATED on attach, to STARTED after onServiceStarted and to
         * DESTROYED on stop. DESTROYED also cancels coroutines in the service's lifecycleScope.
         */
        private val lifecycleRegistry = LifecycleRegistry(this)
        /**
         * Filled through disposeWhenStopped and emptied in stop.
         */
        private val disposables = mutableListOf<Disposable>()

        override val lifecycle: Lifecycle get() = lifecycleRegistry

        open fun acquireDependencies(resolver: ServiceResolver<Service>) {}

        open fun onServiceStarted() {}

        /**
         * The two stage hooks are protected and reached only through the internal wrappers below,
         * so only this module can trigger them.
         */
        protected open fun onInitServicesStarted(resolver: ServiceResolver<Service>) {}

        protected open fun onRuntimeServicesStarted(resolver: ServiceResolver<Service>) {}

        open fun onServiceStopped() {}

        /** Disposes [disposable] when the services stop. */
        fun disposeWhenStopped(disposable: Disposable) {
            disposables.add(disposable)
        }

        internal fun attach(context: Context) {
            // Until this call the ContextWrapper has no base context, so a service must not call
            // Context methods from its constructor.
            attachBaseContext(context)
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }

        internal fun start() {
            // The hook runs while the lifecycle is still CREATED; observers waiting for STARTED
            // are notified only after it returns.
            onServiceStarted()
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }

        internal fun initServicesStarted(resolver: ServiceResolver<Service>) = onInitServicesStarted(resolver)

        internal fun runtimeServicesStarted(resolver: ServiceResolver<Service>) = onRuntimeServicesStarted(resolver)

        internal fun stop() {
            // The hook runs first, while the lifecycle is still STARTED, then the state becomes
            // DESTROYED, then disposal runs in the order items were added. Clearing keeps a second
            // stop from disposing anything again.
            onServiceStopped()
            lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            disposables.forEach { it.dispose() }
            disposables.clear()
        }
    }

    /**
     * Maps each interface to its instance. A service listed with several interfaces appears under
     * each key; for example, ChannelManager and NotificationsChannelsService map to one
     * ChannelManagerImpl.
     */
    private val byInterface = LinkedHashMap<Class<*>, ServiceImpl>()
    /**
     * Holds creation order, which every stage call follows and stop reverses.
     */
    private val started = mutableListOf<ServiceImpl>()

    override fun <S : Service> getService(serviceClass: Class<S>): S = find(serviceClass)

    /** The service registered under [serviceClass], whatever that interface extends. */
    internal fun <S> find(serviceClass: Class<S>): S {
        // Lookup uses the exact Class key listed in SERVICES. A superinterface or the
        // implementation class finds nothing and throws IllegalStateException.
        val service = byInterface[serviceClass] ?: throw IllegalStateException("No application service for ${serviceClass.name}")
        return serviceClass.cast(service)
    }

    /** Creates every service, then lets each acquire its dependencies and start. */
    internal fun create() {
        SERVICES.forEach { (interfaces, factory) ->
            val service = factory()
            service.attach(context)
            interfaces.forEach { byInterface[it] = service }
            started.add(service)
        }
        // Every service is registered before the first acquireDependencies call, so a service may
        // resolve one listed after it.
        started.forEach { it.acquireDependencies(this) }
        started.forEach { it.start() }
    }

    internal fun initServicesStarted() = started.forEach { it.initServicesStarted(this) }

    internal fun runtimeServicesStarted() = started.forEach { it.runtimeServicesStarted(this) }

    internal fun stop() {
        // Reverse order means GuiTelecomServiceImpl, created last, stops first, and
        // ChannelManagerImpl stops last.
        started.asReversed().forEach { it.stop() }
        started.clear()
        // After clearing, getService throws for every interface until create runs again.
        byInterface.clear()
    }

    /**
     * The SERVICES list order is creation order, and so the order in which every stage hook runs.
     */
    companion object {
        /**
         * Service interfaces and the implementation each resolves to. An implementation listed
         * with several interfaces is one instance.
         */
        private val SERVICES: List<Pair<List<Class<*>>, () -> ServiceImpl>> = listOf(
            listOf(ChannelManager::class.java, NotificationsChannelsService::class.java) to ::ChannelManagerImpl,
            listOf(PreferenceKeyService::class.java) to ::PreferenceKeyServiceImpl,
            listOf(SDKListenersService::class.java) to ::SDKListenersServiceImpl,
            listOf(WizardFragmentService::class.java) to { GuiSoftphoneWizardFragmentServiceImpl() },
            listOf(ProvisioningService::class.java) to ::GuiSoftphoneProvisioningServiceImpl,
            listOf(Terminator::class.java) to ::TerminatorImpl,
            listOf(DeeplinkService::class.java) to { GuiSoftphoneDeeplinkServiceImpl() },
            listOf<Class<*>>(SmartLinkService::class.java) to { SmartLinkServiceStandIn() },
            listOf<Class<*>>(MessageHandler::class.java) to { MessageHandlerStandIn() },
            listOf<Class<*>>(VoicemailService::class.java) to { VoicemailServiceStandIn() },
            listOf(SoftphoneNotificationService::class.java, GuiNotificationService::class.java) to ::CommonNotificationServiceImpl,
            listOf(GuiTelecomService::class.java) to ::GuiTelecomServiceImpl,
        )

        /**
         * Starts the SDK. While it is null the SDK stage reports that it cannot start the SDK.
         */
        internal val sdkStarter: ((Context) -> Unit)? = AppLibsoftphone::start
    }
}
