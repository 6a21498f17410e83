/*
 * Maps the process importance that ActivityManager reports onto six ordered levels, where a lower
 * ordinal means more important, and answers comparisons such as whether activities may be
 * launched.
 */
package cz.dorvezo.libsoftphone.internal.process

import android.app.ActivityManager

/**
 * How important the system currently considers this process, most important first.
 */
enum class ProcessImportance {
    Foreground,
    ForegroundService,
    Visible,
    Perceptible,
    Service,
    Background;

    /**
     * The lower ordinal wins: Foreground.isAtLeast(Visible) is true (0 ≤ 2), and
     * Background.isAtLeast(Visible) is false.
     */
    fun isAtLeast(other: ProcessImportance): Boolean = ordinal <= other.ordinal

    /**
     * Activities may only be started from the background with a visible or foreground process.
     */
    fun canLaunchActivities(): Boolean = isAtLeast(Visible)

    companion object {
        @JvmStatic
        fun getCurrent(): ProcessImportance {
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            return fromImportance(info.importance)
        }

        @JvmStatic
        fun fromImportance(importance: Int): ProcessImportance = when {
            importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND -> Foreground
            importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE -> ForegroundService
            importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE -> Visible
            importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE -> Perceptible
            importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE -> Service
            else -> Background
        }
    }
}
