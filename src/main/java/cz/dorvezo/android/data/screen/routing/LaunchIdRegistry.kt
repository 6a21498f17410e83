package cz.dorvezo.android.data.screen.routing

import android.os.Bundle
import java.util.concurrent.atomic.AtomicInteger

/**
 * Gives each launched destination an id of its own, kept in the destination's arguments.
 */
object LaunchIdRegistry {
    private const val KEY_LAUNCH_ID = "dorvezo:screen:launch_id"
    private val nextLaunchId = AtomicInteger(1)

    fun putNewLaunchId(extras: Bundle) {
        extras.putInt(KEY_LAUNCH_ID, nextLaunchId.getAndIncrement())
    }

    fun getLaunchIdFromExtras(extras: Bundle): Int? =
        if (extras.containsKey(KEY_LAUNCH_ID)) extras.getInt(KEY_LAUNCH_ID) else null
}
