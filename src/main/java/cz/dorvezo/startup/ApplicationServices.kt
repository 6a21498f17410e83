package cz.dorvezo.startup

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cz.dorvezo.ali.sm.ServiceResolver
import cz.dorvezo.commons.Disposable
import cz.dorvezo.notification.NotificationsChannelsService
import cz.dorvezo.softphone.notification.channel.ChannelManager
import cz.dorvezo.softphone.notification.channel.impl.ChannelManagerImpl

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
     * [acquireDependencies], [onServiceStarted], [onInitServicesStarted], [onRuntimeServicesStarted].
     */
    abstract class ServiceImpl : ContextWrapper(null), Service, LifecycleOwner {
        private val lifecycleRegistry = LifecycleRegistry(this)
        private val disposables = mutableListOf<Disposable>()

        override val lifecycle: Lifecycle get() = lifecycleRegistry

        open fun acquireDependencies(resolver: ServiceResolver<Service>) {}

        open fun onServiceStarted() {}

        protected open fun onInitServicesStarted(resolver: ServiceResolver<Service>) {}

        protected open fun onRuntimeServicesStarted(resolver: ServiceResolver<Service>) {}

        /** Disposes [disposable] when the services stop. */
        fun disposeWhenStopped(disposable: Disposable) {
            disposables.add(disposable)
        }

        internal fun attach(context: Context) {
            attachBaseContext(context)
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }

        internal fun start() {
            onServiceStarted()
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }

        internal fun initServicesStarted(resolver: ServiceResolver<Service>) = onInitServicesStarted(resolver)

        internal fun runtimeServicesStarted(resolver: ServiceResolver<Service>) = onRuntimeServicesStarted(resolver)

        internal fun stop() {
            lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            disposables.forEach { it.dispose() }
            disposables.clear()
        }
    }

    private val byInterface = LinkedHashMap<Class<*>, ServiceImpl>()
    private val started = mutableListOf<ServiceImpl>()

    override fun <S : Service> getService(serviceClass: Class<S>): S = find(serviceClass)

    /** The service registered under [serviceClass], whatever that interface extends. */
    internal fun <S> find(serviceClass: Class<S>): S {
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
        started.forEach { it.acquireDependencies(this) }
        started.forEach { it.start() }
    }

    internal fun initServicesStarted() = started.forEach { it.initServicesStarted(this) }

    internal fun runtimeServicesStarted() = started.forEach { it.runtimeServicesStarted(this) }

    internal fun stop() {
        started.asReversed().forEach { it.stop() }
        started.clear()
        byInterface.clear()
    }

    companion object {
        /**
         * Service interfaces and the implementation each resolves to. An implementation listed
         * with several interfaces is one instance. Each area adds its service here once its
         * implementation is in the build.
         */
        private val SERVICES: List<Pair<List<Class<*>>, () -> ServiceImpl>> = listOf(
            listOf(ChannelManager::class.java, NotificationsChannelsService::class.java) to ::ChannelManagerImpl,
        )

        /**
         * Starts the SDK; the SDK core puts its start here. While it is null the SDK stage reports
         * that it cannot start the SDK.
         */
        internal val sdkStarter: ((Context) -> Unit)? = null
    }
}
