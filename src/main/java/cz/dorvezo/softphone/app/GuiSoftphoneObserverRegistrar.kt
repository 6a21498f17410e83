/*
 * Adds the softphone GUI's startup work on top of the base GUI registrar by putting one more
 * lifecycle observer into the startup bundle. That observer acts at three stages. Before creation
 * it maps route types to their screens and seeds theme colors and images. After persistent
 * services start it registers a tracking service factory. Once the SDK is ready it refreshes the
 * status notification and hands the engine an app interface. Every Hilt-provided object comes
 * through one singleton-component entry point, which each stage fetches again from the application
 * context.
 */
package cz.dorvezo.softphone.app

import android.content.Context

import cz.dorvezo.ali.jni.Jni
import cz.dorvezo.android.data.routing.routes.Call
import cz.dorvezo.android.data.routing.routes.ContactPicker
import cz.dorvezo.android.data.routing.routes.Details
import cz.dorvezo.android.data.routing.routes.EditQuickDial
import cz.dorvezo.android.data.routing.routes.ExitDialog
import cz.dorvezo.android.data.routing.routes.GroupChat
import cz.dorvezo.android.data.routing.routes.InviteFriends
import cz.dorvezo.android.data.routing.routes.Media
import cz.dorvezo.android.data.routing.routes.MediaPreview
import cz.dorvezo.android.data.routing.routes.MessageDetails
import cz.dorvezo.android.data.routing.routes.MessagePreview
import cz.dorvezo.android.data.routing.routes.NotificationDispatcher
import cz.dorvezo.android.data.routing.routes.RateCallQuality
import cz.dorvezo.android.data.routing.routes.RecentConversations
import cz.dorvezo.android.data.routing.routes.SmartLinkBounce
import cz.dorvezo.android.data.routing.routes.SourceAuth
import cz.dorvezo.android.data.routing.routes.ViewAttachment
import cz.dorvezo.android.data.routing.routes.forms.Account
import cz.dorvezo.android.data.routing.routes.forms.BackupConfiguration
import cz.dorvezo.android.data.routing.routes.forms.CallIntegration
import cz.dorvezo.android.data.routing.routes.forms.ContentReporting
import cz.dorvezo.android.data.routing.routes.forms.DndRules
import cz.dorvezo.android.data.routing.routes.forms.NewDndRule
import cz.dorvezo.android.data.routing.routes.forms.Reset
import cz.dorvezo.android.data.routing.routes.forms.RestoreConfiguration
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.repository.ThemeRepository
import cz.dorvezo.android.reactive.softphone.screen.main.navigation.reactiveGraphs
import cz.dorvezo.android.reactive.softphone.repository.data.theme.Theme
import cz.dorvezo.app.GuiObserverRegistrar
import cz.dorvezo.commons.ColorHexFormat
import cz.dorvezo.deeplink.SmartLinkBounceScreen
import cz.dorvezo.forms.activity.BackupConfigurationActivity
import cz.dorvezo.forms.activity.CallIntegrationActivity
import cz.dorvezo.forms.activity.CloudphoneAccountActivity
import cz.dorvezo.forms.activity.ContentReportingActivity
import cz.dorvezo.forms.activity.DndRulesActivity
import cz.dorvezo.forms.activity.NewDndRuleActivity
import cz.dorvezo.forms.activity.ResetActivity
import cz.dorvezo.forms.activity.RestoreConfigurationActivity
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.support.SDKServices
import cz.dorvezo.libsoftphone.tracking.TrackingService
import cz.dorvezo.softphone.call.CallActivity
import cz.dorvezo.softphone.call.RateCallQualityActivity
import cz.dorvezo.softphone.contact.ContactPickerActivity
import cz.dorvezo.softphone.contact.auth.GoogleAuthActivity
import cz.dorvezo.softphone.contact.auth.Office365AuthActivity
import cz.dorvezo.softphone.history.HistoryDetailActivity
import cz.dorvezo.softphone.invite.InviteFriendsActivity
import cz.dorvezo.softphone.media.MediaActivity
import cz.dorvezo.softphone.message.AddEditGroupInfoActivity
import cz.dorvezo.softphone.message.CreateManageGroupChatActivity
import cz.dorvezo.softphone.message.MessageDetailActivity
import cz.dorvezo.softphone.message.PreviewActivity
import cz.dorvezo.softphone.message.RecentConversationsActivity
import cz.dorvezo.softphone.message.ShowMediaActivity
import cz.dorvezo.softphone.message.ViewAttachmentActivity
import cz.dorvezo.softphone.notification.SoftphoneNotificationService
import cz.dorvezo.softphone.quickdial.EditQuickDialActivity
import cz.dorvezo.softphone.tracking.SoftphoneTrackingImpl
import cz.dorvezo.startup.DefaultStartupLifecycleObserver
import cz.dorvezo.startup.Embryo
import cz.dorvezo.startup.ObserverRegistrar

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Only the startup bundle is extended here. Everything else a GuiObserverRegistrar does is
 * inherited unchanged.
 */
class GuiSoftphoneObserverRegistrar : GuiObserverRegistrar() {

    /**
     * The bundle comes from the startup framework. Observers added to it are called back at the
     * lifecycle stages they override.
     */
    override fun registerStartupObserver(observerBundle: ObserverRegistrar.ObserverBundle) {
        // Calling super first keeps the base registrar's observers. Dropping this call would leave
        // only the softphone observer in the bundle, and the softphone one is added after the base
        // ones.
        super.registerStartupObserver(observerBundle)

        // A new observer instance is created per registration. The observer holds no fields, so
        // each stage resolves what it needs from the Context it receives.
        observerBundle.add(SoftphoneStartupObserver())
    }

    /**
     * Hooks into three startup stages: routes and theme before creation, the tracking service
     * after persistent services start, and the status notification and the engine's callbacks
     * into the app once the SDK is ready.
     */
    internal class SoftphoneStartupObserver : DefaultStartupLifecycleObserver {

        /**
         * Route and theme setup happens here, so it is in place by the time the next stages run.
         * Each route passes a reference to an entry-point getter rather than a constructed screen,
         * so nothing is created while the table is built. The Router decides when each getter is
         * called.
         */
        override fun onBeforeCreated(context: Context) {
            // The entry point resolves against the application's singleton component. The Context
            // passed in must lead to a Hilt application for this lookup to succeed.
            val entryPoint = EntryPointAccessors.fromApplication<GuiSoftphoneScreenEntryPoint>(context, GuiSoftphoneScreenEntryPoint::class.java)
            // Each screen line pairs a route class with a provider. Adding a route therefore takes
            // a getter in GuiSoftphoneScreenEntryPoint plus a line here.
            Router.addRoutes {
                screen(Call::class, entryPoint::getCallActivity)
                screen(Media::class, entryPoint::getMediaActivity)
                // GroupChat has two nested route types, and each one maps to its own activity.
                screen(GroupChat.CreateManageGroupChat::class, entryPoint::getCreateManageGroupChatActivity)
                screen(GroupChat.EditGroupInfo::class, entryPoint::getAddEditGroupInfoActivity)
                screen(EditQuickDial::class, entryPoint::getEditQuickDialActivity)
                screen(MessageDetails::class, entryPoint::getMessageDetailActivity)
                screen(RecentConversations::class, entryPoint::getRecentConversationsActivity)
                // The Details subtypes are routed separately: a history group opens history details
                // here, a person's details are a composable route (reactiveGraphs).
                screen(Details.HistoryGroup::class, entryPoint::getHistoryDetailActivity)
                screen(InviteFriends::class, entryPoint::getInviteFriendsActivity)
                screen(BackupConfiguration::class, entryPoint::getBackupConfigurationActivity)
                screen(CallIntegration::class, entryPoint::getCallIntegrationActivity)
                screen(ContentReporting::class, entryPoint::getContentReportingActivity)
                screen(DndRules::class, entryPoint::getDndRulesActivity)
                screen(NewDndRule::class, entryPoint::getNewDndRuleActivity)
                screen(RestoreConfiguration::class, entryPoint::getRestoreConfigurationActivity)
                screen(RateCallQuality::class, entryPoint::getRateCallQualityActivity)
                screen(ContactPicker::class, entryPoint::getContactPickerActivity)
                // The getter names don't always match the route names. MessagePreview is served by
                // PreviewActivity, and MediaPreview on the next line by ShowMediaActivity.
                screen(MessagePreview::class, entryPoint::getPreviewActivity)
                screen(MediaPreview::class, entryPoint::getShowMediaActivity)
                screen(ViewAttachment::class, entryPoint::getViewAttachmentActivity)
                screen(ExitDialog::class, entryPoint::getExitDialogActivity)
                screen(SourceAuth.Google::class, entryPoint::getGoogleAuthActivity)
                screen(SourceAuth.Office365::class, entryPoint::getOffice365AuthActivity)
                // NotificationDispatcher maps to NotificationActionsDispatcherActivity, again
                // under a different name than the route.
                screen(NotificationDispatcher::class, entryPoint::getNotificationActionsDispatcherActivity)
                screen(Account::class, entryPoint::getCloudphoneAccountActivity)
                // SmartLinkBounce is the only route here that doesn't go through the entry point.
                // The lambda builds a new SmartLinkBounceScreen with its no-argument constructor,
                // so it gets nothing from Hilt.
                screen(SmartLinkBounce::class) { SmartLinkBounceScreen() }
                screen(Reset::class, entryPoint::getResetActivity)
            }
            // The composable routes (Compose screens) are shown by the same screen host.
            Router.addRoutes { reactiveGraphs() }
            // The repository is fetched once and reused for both the color and the image updates
            // below.
            val themeRepository = entryPoint.getThemeRepository()
            // Each Theme.Colors key is given one hex value, and every value is read with
            // ColorHexFormat.RGBA. Some keys share a value but are set independently:
            // BusyLampAvailable and BusyLampDnd are both #788caa, and ToolbarBackgroundColor and
            // ToolbarBackground are both #4a4a4a. Changing one of a pair leaves the other as it
            // is.
            themeRepository.updateColors {
                hex(Theme.Colors.ContactSmart, "#007fff", ColorHexFormat.RGBA)
                hex(Theme.Colors.Background, "#eceff1", ColorHexFormat.RGBA)
                hex(Theme.Colors.ContentBackground, "#ffffff", ColorHexFormat.RGBA)
                hex(Theme.Colors.MainText, "#000000", ColorHexFormat.RGBA)
                hex(Theme.Colors.StatusRegistered, "#60bc4e", ColorHexFormat.RGBA)
                hex(Theme.Colors.StatusError, "#bc604e", ColorHexFormat.RGBA)
                hex(Theme.Colors.StatusForwarding, "#24aeed", ColorHexFormat.RGBA)
                hex(Theme.Colors.StatusIdle, "#bcbcbc", ColorHexFormat.RGBA)
                hex(Theme.Colors.BusyLampBusy, "#5aad4b", ColorHexFormat.RGBA)
                hex(Theme.Colors.BusyLampAvailable, "#788caa", ColorHexFormat.RGBA)
                hex(Theme.Colors.BusyLampError, "#ff343d", ColorHexFormat.RGBA)
                hex(Theme.Colors.BusyLampRinging, "#ffa220", ColorHexFormat.RGBA)
                hex(Theme.Colors.BusyLampDnd, "#788caa", ColorHexFormat.RGBA)
                hex(Theme.Colors.KeypadHighlighter, "#000000", ColorHexFormat.RGBA)
                hex(Theme.Colors.KeypadCallBackground, "#03a9f4", ColorHexFormat.RGBA)
                hex(Theme.Colors.KeypadGsmBackground, "#db3232", ColorHexFormat.RGBA)
                hex(Theme.Colors.KeypadVoicemailBackground, "#03a9f4", ColorHexFormat.RGBA)
                hex(Theme.Colors.Badge, "#ff5252", ColorHexFormat.RGBA)
                hex(Theme.Colors.BadgeText, "#ffffff", ColorHexFormat.RGBA)
                hex(Theme.Colors.KeypadNumber, "#666666", ColorHexFormat.RGBA)
                hex(Theme.Colors.KeypadContact, "#03a9f4", ColorHexFormat.RGBA)
                hex(Theme.Colors.ToolbarBackgroundColor, "#4a4a4a", ColorHexFormat.RGBA)
                hex(Theme.Colors.ToolbarBackground, "#4a4a4a", ColorHexFormat.RGBA)
                hex(Theme.Colors.Toolbar, "#ffffff", ColorHexFormat.RGBA)
                hex(Theme.Colors.TabStrip, "#56c6f8", ColorHexFormat.RGBA)
                hex(Theme.Colors.ActionButtonBackground, "#006600", ColorHexFormat.RGBA)
                hex(Theme.Colors.AboutPanelBackgroundColor, "#4a4a4a", ColorHexFormat.RGBA)
                hex(Theme.Colors.AboutPanelTextColor, "#ffffff", ColorHexFormat.RGBA)
                hex(Theme.Colors.MessageConversationBackground, "#ffffff", ColorHexFormat.RGBA)
                hex(Theme.Colors.MessageSentBackground, "#e6e6e6", ColorHexFormat.RGBA)
                hex(Theme.Colors.MessageSentSmartBackground, "#5cc959", ColorHexFormat.RGBA)
                hex(Theme.Colors.MessageReceivedBackground, "#3a6a88", ColorHexFormat.RGBA)
                // MessageSentText2 and MessageReceivedText2 are separate keys from MessageSentText
                // and MessageReceivedText further down, and they carry different values.
                hex(Theme.Colors.MessageSentText2, "#383838", ColorHexFormat.RGBA)
                hex(Theme.Colors.MessageReceivedText2, "#ffffff", ColorHexFormat.RGBA)
                hex(Theme.Colors.MessageSentLink, "#0000ff", ColorHexFormat.RGBA)
                hex(Theme.Colors.MessageReceivedLink, "#bbd9fa", ColorHexFormat.RGBA)
                hex(Theme.Colors.MessageSentText, "#000000", ColorHexFormat.RGBA)
                hex(Theme.Colors.MessageReceivedText, "#000000", ColorHexFormat.RGBA)
                hex(Theme.Colors.MessageHeader, "#999999", ColorHexFormat.RGBA)
            }
            // Each Theme.Images key is bound to a resource id, which is resolved through the same
            // context passed to this stage.
            themeRepository.updateImages {
                resourcesDrawable(Theme.Images.TabServerHistory, context, R.drawable.tab_server_history)
                resourcesDrawable(Theme.Images.TabQuickDial, context, R.drawable.tab_quick_dial)
                resourcesDrawable(Theme.Images.TabMessages, context, R.drawable.tab_messages)
                // TabLinkupMessaging reuses tab_messages, so it and TabMessages show the same
                // drawable unless one of them is rebound.
                resourcesDrawable(Theme.Images.TabLinkupMessaging, context, R.drawable.tab_messages)
                resourcesDrawable(Theme.Images.TabKeypad, context, R.drawable.tab_keypad)
                resourcesDrawable(Theme.Images.TabHistory, context, R.drawable.tab_history)
                resourcesDrawable(Theme.Images.TabContacts, context, R.drawable.tab_contacts)
                resourcesDrawable(Theme.Images.TabConference, context, R.drawable.tab_conference)
                resourcesDrawable(Theme.Images.TabBrowser, context, R.drawable.tab_browser)
                resourcesDrawable(Theme.Images.MessageBubbleSingleOutgoing, context, R.drawable.message_bubble_single_outgoing)
                resourcesDrawable(Theme.Images.MessageBubbleSingleIncoming, context, R.drawable.message_bubble_single_incoming)
                resourcesDrawable(Theme.Images.MessageBubbleMiddleOutgoing, context, R.drawable.message_bubble_middle_outgoing)
                resourcesDrawable(Theme.Images.MessageBubbleMiddleIncoming, context, R.drawable.message_bubble_middle_incoming)
                resourcesDrawable(Theme.Images.MessageBubbleLastOutgoing, context, R.drawable.message_bubble_last_outgoing)
                resourcesDrawable(Theme.Images.MessageBubbleLastIncoming, context, R.drawable.message_bubble_last_incoming)
                resourcesDrawable(Theme.Images.MessageBubbleFirstOutgoing, context, R.drawable.message_bubble_first_outgoing)
                resourcesDrawable(Theme.Images.MessageBubbleFirstIncoming, context, R.drawable.message_bubble_first_incoming)
                // Logo comes from the cz.dorvezo.gui module's R (a mipmap), not from this
                // module's R like most of the other images.
                resourcesDrawable(Theme.Images.Logo, context, cz.dorvezo.gui.R.mipmap.icon)
                // The keypad images are bound one per key, from Key9 down to Key0, with star,
                // hash, call, delete, voicemail and GSM as separate keys.
                resourcesDrawable(Theme.Images.KeyStar, context, R.drawable.key_star)
                resourcesDrawable(Theme.Images.KeypadVoicemail, context, R.drawable.keypad_voicemail)
                resourcesDrawable(Theme.Images.KeypadGsm, context, R.drawable.keypad_gsm)
                resourcesDrawable(Theme.Images.KeypadDelete, context, R.drawable.keypad_delete)
                resourcesDrawable(Theme.Images.KeypadCall, context, R.drawable.keypad_call)
                resourcesDrawable(Theme.Images.KeyHash, context, R.drawable.key_hash)
                resourcesDrawable(Theme.Images.Key9, context, R.drawable.key_9)
                resourcesDrawable(Theme.Images.Key8, context, R.drawable.key_8)
                resourcesDrawable(Theme.Images.Key7, context, R.drawable.key_7)
                resourcesDrawable(Theme.Images.Key6, context, R.drawable.key_6)
                resourcesDrawable(Theme.Images.Key5, context, R.drawable.key_5)
                resourcesDrawable(Theme.Images.Key4, context, R.drawable.key_4)
                resourcesDrawable(Theme.Images.Key3, context, R.drawable.key_3)
                resourcesDrawable(Theme.Images.Key2, context, R.drawable.key_2)
                resourcesDrawable(Theme.Images.Key1, context, R.drawable.key_1)
                resourcesDrawable(Theme.Images.Key0, context, R.drawable.key_0)
                // AboutLogo also resolves from cz.dorvezo.gui.R, while AboutLogBackground below
                // uses this module's R.
                resourcesDrawable(Theme.Images.AboutLogo, context, cz.dorvezo.gui.R.drawable.about_logo)
                // AboutLogBackground is bound to about_background under that exact key name, so
                // keep the spelling when referring to it elsewhere.
                resourcesDrawable(Theme.Images.AboutLogBackground, context, R.drawable.about_background)
            }
        }

        /**
         * This stage only registers a TrackingService factory with SDKServices. The factory lambda
         * captures the entry point, so it can build the implementation later.
         */
        override fun onAfterPersistentServicesStarted(context: Context) {
            // The entry point is looked up again here instead of being kept from onBeforeCreated.
            val entryPoint = EntryPointAccessors.fromApplication<GuiSoftphoneScreenEntryPoint>(context, GuiSoftphoneScreenEntryPoint::class.java)
            // The builder receives the service class and a factory. The factory body below is what
            // produces the TrackingService instance.
            SDKServices.registerServices { builder ->
                builder.register(TrackingService::class.java) {
                    // getJni is called inside the factory, so the Jni instance is requested only
                    // when the builder runs this lambda, not when the registration is made.
                    SoftphoneTrackingImpl(entryPoint.getJni())
                }
            }
        }

        /**
         * Two steps run here: first the status notification is refreshed, then the engine is given
         * the app interface.
         */
        override fun onSDKReady(context: Context) {
            // SoftphoneNotificationService comes from Embryo's service lookup, not from the Hilt
            // entry point used elsewhere in this observer.
            Embryo.getService(SoftphoneNotificationService::class.java).updateStatusNotification()
            // The engine calls the app back (message composition, alerts) through this.
            Instance.setAppInterface(EntryPointAccessors.fromApplication(context, GuiSoftphoneScreenEntryPoint::class.java).getAppInterface())
        }

        /**
         * The entry point exposes singleton-component bindings to this observer, which is not
         * itself injected. Each getter needs a matching binding, or Hilt fails the build. Removing
         * a getter also breaks every route or stage that refers to it.
         */
        @EntryPoint
        @InstallIn(SingletonComponent::class)
        interface GuiSoftphoneScreenEntryPoint {
            /**
             * Most getters here back exactly one screen line in onBeforeCreated. The exceptions
             * are getJni, getThemeRepository and getAppInterface, which serve the lifecycle stages
             * instead.
             */
            fun getCallActivity(): CallActivity
            /**
             * Serves the MediaPreview route, not Media. Media uses getMediaActivity.
             */
            fun getShowMediaActivity(): ShowMediaActivity
            fun getCreateManageGroupChatActivity(): CreateManageGroupChatActivity
            fun getAddEditGroupInfoActivity(): AddEditGroupInfoActivity
            fun getEditQuickDialActivity(): EditQuickDialActivity
            fun getRecentConversationsActivity(): RecentConversationsActivity
            fun getMessageDetailActivity(): MessageDetailActivity
            fun getHistoryDetailActivity(): HistoryDetailActivity
            fun getInviteFriendsActivity(): InviteFriendsActivity
            fun getBackupConfigurationActivity(): BackupConfigurationActivity
            fun getCallIntegrationActivity(): CallIntegrationActivity
            fun getContentReportingActivity(): ContentReportingActivity
            fun getDndRulesActivity(): DndRulesActivity
            fun getNewDndRuleActivity(): NewDndRuleActivity
            fun getRestoreConfigurationActivity(): RestoreConfigurationActivity
            fun getRateCallQualityActivity(): RateCallQualityActivity
            fun getContactPickerActivity(): ContactPickerActivity
            /**
             * Serves the MessagePreview route.
             */
            fun getPreviewActivity(): PreviewActivity
            fun getViewAttachmentActivity(): ViewAttachmentActivity
            fun getExitDialogActivity(): ExitDialogActivity
            fun getGoogleAuthActivity(): GoogleAuthActivity
            fun getOffice365AuthActivity(): Office365AuthActivity
            fun getMediaActivity(): MediaActivity
            /**
             * Serves the NotificationDispatcher route.
             */
            fun getNotificationActionsDispatcherActivity(): NotificationActionsDispatcherActivity
            fun getCloudphoneAccountActivity(): CloudphoneAccountActivity
            fun getResetActivity(): ResetActivity
            /**
             * Only the tracking factory in onAfterPersistentServicesStarted calls this getter.
             */
            fun getJni(): Jni
            /**
             * Only onBeforeCreated calls this getter, for the color and image updates.
             */
            fun getThemeRepository(): ThemeRepository
            /**
             * Used in onSDKReady, which hands it to the engine.
             */
            fun getAppInterface(): GuiSoftphoneAppInterface
        }
    }

}
