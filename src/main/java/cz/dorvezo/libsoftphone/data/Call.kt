/*
 * Call types as the engine reports them: the call state, with which states are terminal, and the
 * hold states of the local and remote sides.
 */
package cz.dorvezo.libsoftphone.data

import cz.dorvezo.libsoftphone.telecom.CallControlScope

object Call {
    /**
     * The state of a call as the engine reports it.
     */
    enum class State {
        Unknown,
        Trying,
        Ringing,
        Established,
        IncomingTrying,
        IncomingRinging,
        IncomingAnswered,
        IncomingIgnored,
        IncomingRejected,
        IncomingMissed,
        IncomingForwarded,
        IncomingAnsweredElsewhere,
        Busy,
        Error,
        Unauthorized,
        Terminated,
        RedirectedToAlternativeService;

        /**
         * True for the states that end a call: these are the states for which the telecom
         * side disconnects the call.
         */
        @get:JvmName("isTerminalState")
        val isTerminal: Boolean
            get() = when (this) {
                // Every state not listed here counts as not terminal, including Unknown, the
                // trying, ringing and answered states, Established and IncomingIgnored.
                Busy,
                IncomingRejected,
                IncomingMissed,
                Error,
                Unauthorized,
                Terminated,
                IncomingForwarded,
                IncomingAnsweredElsewhere,
                RedirectedToAlternativeService -> true
                else -> false
            }

        /**
         * Function form of the isTerminal property. Its JVM getter is renamed to isTerminalState,
         * so this name stays free for the function.
         */
        fun isTerminal(): Boolean = isTerminal
    }

    /**
     * Hold state of one side of a call, ordered by hold level: the highest level of a group's
     * calls is the group's level.
     */
    enum class HoldState {
        /**
         * Declaration order gives None < Active < Held by ordinal, so the highest ordinal among a
         * group's calls is the group's level.
         */
        None,
        Active,
        Held,
    }

    data class HoldStates(val local: HoldState, val remote: HoldState) {
        /**
         * True when either side is Held. For example, local Active with remote Held gives true,
         * and None with Active gives false.
         */
        fun isLocallyOrRemotelyHeld(): Boolean = local == HoldState.Held || remote == HoldState.Held

        companion object {
            /**
             * Lets Java callers build HoldStates without the Kotlin constructor.
             */
            @JvmStatic
            fun createFrom(local: HoldState, remote: HoldState): HoldStates = HoldStates(local, remote)
        }
    }

    /**
     * The call control scope a reported call's block runs in.
     */
    interface Session : CallControlScope
}
