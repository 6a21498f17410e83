/*
 * Maps deeplink intents to router navigation and decides which deeplink activity-aliases are
 * enabled. Each builder reads the intent data and returns null when it is missing or unparsable.
 * Otherwise it wraps a router intent with asNavigationIntent, with no launch or fallback action
 * set. Call links may carry a dial action; without one, a stored default is used once the app is
 * provisioned.
 */
package cz.dorvezo.deeplink

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.text.TextUtils
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.routing.routes.MessageDetails
import cz.dorvezo.android.data.screen.routing.RouteIntentFactory
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.deeplink.entity.TelecomNumber
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.data.DialAction
import cz.dorvezo.libsoftphone.event.StreamParty
import cz.dorvezo.preferences.GuiSoftphonePreferences
import cz.dorvezo.softphone.message.MessageUtil
import cz.dorvezo.startup.Embryo
import cz.dorvezo.startup.StartupLifecycle

internal open class GuiSoftphoneDeeplinkServiceImpl(
    router: RouteIntentFactory = Router,
) : DeeplinkServiceImpl(router) {

    /**
     * Uses the first path segment of the normalized URI as the conversation user name. For
     * example, a first segment "alice" with query body=hi opens the conversation with "alice",
     * pre-fills "hi" and shows the keyboard.
     */
    override fun buildMessagingIntent(intent: Intent): NavigationIntent? {
        val uri =
            intent.data
                ?.normalizeUriToPathExtremelyPermissively() ?: return null

        val userName = uri.pathSegments.firstOrNull() ?: return null

        // The match result is unused, and an UnsatisfiedLinkError from a missing native library is
        // swallowed, so the conversation still opens.
        try {
            StreamParty(userName).match(Instance.Registration.getDefaultAccountId())!!
        } catch (e: UnsatisfiedLinkError) {
            //No library
        }

        return router
            .createIntent {
                destination(
                    with(MessageDetails) {
                        displayConversationUri(userName)
                            .apply { uri.getQueryParameter("body")?.let { composeMessage(it) } }
                            .showKeyboard()
                    }
                )
            }
            .asNavigationIntent()
    }

    override fun buildCallIntent(intent: Intent): NavigationIntent? {
        val uri = intent.data ?: return null
        val number = TelecomNumber.parse(uri) ?: return null

        val dialAction = uri.parseDialAction()

        return router
            .createIntent {
                destination(Home.dialPhoneNumber(number = number.toString(), dialAction = dialAction?.id))
                // The dial screen replaces the whole back stack instead of being pushed on top of
                // it.
                replaceEntireStack()
            }
            .asNavigationIntent()
    }

    /**
     * Reads dialAction from the scheme-specific part. If it is empty and the app is provisioned,
     * it requests the Ready startup state, then falls back to the stored default. Any exception,
     * or an empty default, yields null.
     */
    private fun Uri.parseDialAction(): DialAction? {
        return runCatching {
            val sanitizer = UrlQuerySanitizer(schemeSpecificPart)
            val dialAction = if (sanitizer.hasParameter("dialAction"))
                DialAction.from(sanitizer.getValue("dialAction"))
            else null

            if (DialAction.isEmpty(dialAction)) {
                if (isProvisioned()) {
                    Embryo.startupHandler.tryLifecycleUpgrade(
                        StartupLifecycle.State.Ready,
                        ComponentName(this@GuiSoftphoneDeeplinkServiceImpl, GuiSoftphoneDeeplinkServiceImpl::class.java)
                    )

                    val defaultScheme = GuiSoftphonePreferences.instance().defaultUriDialAction.get()
                    if (!TextUtils.isEmpty(defaultScheme))
                        return@runCatching DialAction.from(defaultScheme)
                }
                return@runCatching null
            } else {
                dialAction
            }
        }.getOrNull()
    }

    /**
     * Resetting or logging out disables every alias. Otherwise the seven flags are positional and
     * must follow the constructor order; some are fixed, and others track enabled accounts and
     * messaging support.
     */
    override fun getActivityAliasesState(
        snapshot: ActivityAliasUpdateSnapshot
    ): TargetActivityAliasesState {
        if (snapshot.isResettingOrLoggingOut()) {
            return TargetActivityAliasesState.disabled()
        }

        return TargetActivityAliasesState(
            false,
            Instance.Registration.getEnabledAccountIndexes().isNotEmpty(),
            MessageUtil.isMessagingAliasSupported(),
            true,
            false,
            MessageUtil.isMediaMessagingSupported(),
            true,
        )
    }
}
