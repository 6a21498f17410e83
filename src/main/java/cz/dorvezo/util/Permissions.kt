/*
 * Bundles related Android runtime permission strings so a feature can request them as one array.
 */
package cz.dorvezo.util

import android.Manifest

/** Groups of runtime permissions that features need together. */
enum class Permissions(vararg val permissionStrings: String) {
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
}
