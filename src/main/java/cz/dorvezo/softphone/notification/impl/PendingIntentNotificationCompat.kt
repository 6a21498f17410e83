/*
 * Helpers for notification PendingIntents: a mutability flag and an intent serializer whose output
 * feeds the request-code digest.
 */
package cz.dorvezo.softphone.notification.impl

import android.app.PendingIntent
import android.content.Intent

/** PendingIntent helpers for notifications. */
object PendingIntentNotificationCompat {

    /** FLAG_MUTABLE when the sender must fill the intent in (a reply's text), else FLAG_IMMUTABLE. */
    @JvmStatic
    fun getPendingIntentMutabilityFlag(mutable: Boolean): Int =
        if (mutable) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_IMMUTABLE

    /**
     * The intent as a string, extras included, so that equal intents give equal strings and a
     * stable request code.
     */
    @JvmStatic
    fun serializeIntent(intent: Intent): String {
        val extras = intent.extras
        // Keys are sorted so bundle order cannot change the string; for example, extras {b=2, a=1}
        // give "a=1,b=2". With no extras, the suffix is the text null.
        val extrasString = extras?.keySet()?.sorted()?.joinToString(",") { "$it=${extras.get(it)}" }
        return intent.toUri(0) + "|" + extrasString
    }
}
