/*
 * Names a dial action by its id string. Two actions are equal when their ids are equal, since this
 * is a data class.
 */
package cz.dorvezo.libsoftphone.data

/**
 * How a number is dialled, named by [id].
 */
data class DialAction(val id: String) {
    companion object {
        @JvmField
        val VOICE_CALL = DialAction("voiceCall")

        @JvmStatic
        fun from(id: String): DialAction = DialAction(id)

        /**
         * A null action and an action with an empty id both count as empty.
         */
        @JvmStatic
        fun isEmpty(dialAction: DialAction?): Boolean = dialAction == null || dialAction.id.isEmpty()
    }
}
