/*
 * Declares serializable navigation routes for group chat screens and pairs each route with its own
 * result type through a contract. CreateManageGroupChat reports whether the user left the group,
 * while EditGroupInfo carries one field and returns it updated.
 */
package cz.dorvezo.android.data.routing.routes

import cz.dorvezo.android.data.routing.NavigationResultContract
import kotlinx.serialization.Serializable

/**
 * All nav directions and dialogs related to group chat.
 */
@Serializable
sealed interface GroupChat : Routes {
    /**
     * CreateManageGroupChat view.
     *
     * @param [streamKey] Id of the group's stream.
     */
    @Serializable
    data class CreateManageGroupChat(val streamKey: String) : GroupChat {
        data class Result(val leaveGroup: Boolean)

        companion object {
            /**
             * A getter, so each access builds a new contract pairing this route class with its
             * Result class.
             */
            val contract
                get() = NavigationResultContract(CreateManageGroupChat::class.java, Result::class.java)
        }
    }

    @Serializable
    data class EditGroupInfo(val infoField: GroupInfoField) : GroupChat {

        @Serializable
        sealed interface GroupInfoField {
            /**
             * The field's text; the sealed interface allows only Description and Name.
             */
            val content: String

            @Serializable
            data class Description(override val content: String) : GroupInfoField

            @Serializable
            data class Name(override val content: String) : GroupInfoField
        }

        /**
         * The returned field's subtype tells the caller which value, name or description, was
         * changed.
         */
        data class Result(val update: GroupInfoField)

        companion object {
            val contract
                get() = NavigationResultContract(EditGroupInfo::class.java, Result::class.java)
        }
    }
}
