// Stand-in for the engine side of locale tracking (the native engine can't be had): the engine
// would be told the application's locale; without it there is no one to tell.
package cz.dorvezo.libsoftphone.support

import android.app.Application

object LocaleObserver {
    @JvmStatic
    fun initialize(application: Application) {
    }
}
