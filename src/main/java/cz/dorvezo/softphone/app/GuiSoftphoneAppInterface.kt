/*
 * Implements the engine's callbacks for composing messages and reporting sent messages. Each
 * compose request becomes MessageDetails for a conversation, by stream or by transport URI, with
 * the keyboard shown, and the injected navigator opens it. A failed send shows an alert, and a
 * successful one does nothing.
 */
package cz.dorvezo.softphone.app

import cz.dorvezo.android.data.routing.routes.MessageDetails
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.content.NativeGuiAndroidSoftphoneAppInterface
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.MessageEvent
import javax.inject.Inject

/**
 * The app's side of the engine's callbacks, handed to the engine once the SDK is ready: message
 * composition opens the conversation with the keyboard shown through the app's navigator, and a
 * message the engine could not send is told to the user.
 */
class GuiSoftphoneAppInterface @Inject constructor(
    private val navigator: AppNavigator,
) : NativeGuiAndroidSoftphoneAppInterface() {

    override fun composeMessageTo(recipient: CallEvent) =
        compose(MessageDetails.displayConversationUri(recipient.remoteUser!!.transportUri!!))

    /** Opens the event's conversation (its stream, else its first remote user) with its body composed. */
    override fun composeMessage(parameters: MessageEvent): Boolean {
        // The stream key wins. Without one, the first remote user's transport URI is used, and it
        // must not be null.
        val details = parameters.streamKey?.let(MessageDetails::displayConversationStream)
            ?: MessageDetails.displayConversationUri(parameters.getRemoteUser(0)!!.transportUri!!)
        // The body attribute, when present, fills in the draft. Without it the conversation opens
        // empty.
        parameters.getAttribute("body")?.let(details::composeMessage)
        compose(details)
        // Always reports that the request was handled.
        return true
    }

    override fun messageSendingComplete(messageID: String, success: Boolean) {
        if (!success) showAlert(R.string.message_sending_failed)
    }

    /**
     * Every compose path opens the conversation with the keyboard shown.
     */
    private fun compose(details: MessageDetails) = navigator.navigateTo { destination(details.showKeyboard()) }
}
