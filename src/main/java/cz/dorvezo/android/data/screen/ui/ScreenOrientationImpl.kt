package cz.dorvezo.android.data.screen.ui

import android.app.Activity
import android.content.pm.ActivityInfo

/**
 * The orientation a screen requests; it is applied to the activity only while the screen is
 * primary.
 */
class ScreenOrientationImpl(private val activity: Activity) {
    private var applied = false

    var requestedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        set(value) {
            field = value
            if (applied) activity.requestedOrientation = value
        }

    fun restore() {
        applied = true
        activity.requestedOrientation = requestedOrientation
    }

    fun release() {
        applied = false
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
