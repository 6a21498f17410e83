package cz.dorvezo.softphone.invite

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.InviteFriends
import javax.inject.Inject

/**
 * The screen of the InviteFriends route. No file says what it shows, so it has no content of its own.
 */
class InviteFriendsActivity @Inject constructor() : GuiAbstractScreen<InviteFriends>()
