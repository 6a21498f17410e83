package cz.dorvezo.softphone.message

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.GroupChat
import javax.inject.Inject

/**
 * The screen of the GroupChat.EditGroupInfo route. No file says what it shows, so it has no content of its own.
 */
class AddEditGroupInfoActivity @Inject constructor() : GuiAbstractScreen<GroupChat.EditGroupInfo>()
