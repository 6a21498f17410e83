package cz.dorvezo.commons

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/** Starts the activity for this intent; false when no installed activity handles it. */
fun Intent.tryLaunch(context: Context): Boolean =
    try {
        context.startActivity(this)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
