/*
 * Holds the app path that a notification's action opens.
 */
package cz.dorvezo.libsoftphone.data.push

/**
 * What tapping a pushed notification opens: an app path.
 */
class ActionRequest(private val appPath: String) {
    fun getAppPath(): String = appPath
}
