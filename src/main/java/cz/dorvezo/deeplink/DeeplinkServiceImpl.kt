package cz.dorvezo.deeplink

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import cz.dorvezo.ali.sm.ServiceResolver
import cz.dorvezo.android.data.screen.routing.RouteIntentFactory
import cz.dorvezo.provisioning.ProvisioningService
import cz.dorvezo.startup.ApplicationServices

/**
 * Sorts deeplinks into calls (tel:, sip:) and messages (sms:, smsto:, mms:, mmsto:), which the
 * subclass turns into navigation, and applies the activity-alias state it computes once the app is
 * ready.
 */
abstract class DeeplinkServiceImpl(
    protected val router: RouteIntentFactory,
) : ApplicationServices.ServiceImpl(), DeeplinkService {
    private lateinit var provisioningService: ProvisioningService

    override fun acquireDependencies(resolver: ServiceResolver<ApplicationServices.Service>) {
        provisioningService = resolver.getService(ProvisioningService::class.java)
    }

    override fun onRuntimeServicesStarted(resolver: ServiceResolver<ApplicationServices.Service>) {
        applyActivityAliasesState(getActivityAliasesState(ActivityAliasUpdateSnapshot(resettingOrLoggingOut = false)))
    }

    protected fun isProvisioned(): Boolean = provisioningService.isProvisioned()

    override fun getNavigationIntent(intent: Intent): NavigationIntent? =
        when (intent.data?.scheme?.lowercase()) {
            "tel", "sip" -> buildCallIntent(intent)
            "sms", "smsto", "mms", "mmsto" -> buildMessagingIntent(intent)
            else -> null
        }

    protected abstract fun buildMessagingIntent(intent: Intent): NavigationIntent?

    protected abstract fun buildCallIntent(intent: Intent): NavigationIntent?

    protected abstract fun getActivityAliasesState(snapshot: ActivityAliasUpdateSnapshot): TargetActivityAliasesState

    private fun applyActivityAliasesState(state: TargetActivityAliasesState) {
        state.byAlias().forEach { (alias, enabled) ->
            packageManager.setComponentEnabledSetting(
                ComponentName(packageName, "${DeeplinkServiceImpl::class.java.packageName}.$alias"),
                if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP,
            )
        }
    }
}
