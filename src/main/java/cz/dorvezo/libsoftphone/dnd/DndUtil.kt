/*
 * Reads the Do Not Disturb state and access from a Context, and can request that access.
 * isPriorityNumberCalling suspends, while the other checks are plain calls.
 */
package cz.dorvezo.libsoftphone.dnd

import android.content.Context

/**
 * Do Not Disturb state and access.
 */
interface DndUtil {
    fun canCheckPriorityNumberCalling(context: Context): Boolean

    fun canRequestDndAccess(context: Context): Boolean

    fun hasDndAccess(context: Context): Boolean

    fun isDndOn(context: Context): Boolean

    suspend fun isPriorityNumberCalling(context: Context): Boolean

    fun requestDndAccess(context: Context)
}
