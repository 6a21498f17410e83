/*
 * Each tab destination adds its own screens to an androidx navigation graph builder when invoked;
 * one destination is flagged as the default.
 */
package cz.dorvezo.android.reactive.softphone.navigation

/**
 * Builds a navigation graph out of [Destination]s, each adding its own screen.
 */
interface NavGraphBuilder {

    /** A destination of the graph: a tab with its id, one of them the default. */
    interface Destination {
        val isDefault: Boolean
        val tabId: String

        operator fun invoke(builder: androidx.navigation.NavGraphBuilder)
    }
}
