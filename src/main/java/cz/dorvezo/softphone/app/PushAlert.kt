/*
 * Holds one push message as immutable values. Its Type marks it as a call answered elsewhere, a
 * missed call, or a general alert.
 */
package cz.dorvezo.softphone.app

/**
 * A push message for the user: [selector] picks the account it is for (null: any), [data] is the
 * push payload that the SDK is handed, a [priority] of 1 is high.
 */
class PushAlert(
    val selector: String?,
    val type: Type,
    val message: String,
    val data: Map<String, String>,
    val priority: Int,
) {
    enum class Type {
        CALL_ANSWERED_ELSEWHERE,
        CALL_MISSED,
        GENERAL,
    }
}
