/*
 * Routes run in the main application task unless they override task.
 */
package cz.dorvezo.android.data.routing.routes

interface Routes {
    val task: AndroidTask get() = ApplicationTask.Main
}
