package poc.bunnings.com.android

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: starts the app under Robolectric and prints what it reaches.
 * Not a test (surefire runs it only when named with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = runCatching { Class.forName("poc.bunnings.com.android.App") }.getOrNull()
        if (app == null) {
            println("START: poc.bunnings.com.android.App is not in the build yet (left-out.txt); the start stops here.")
            return
        }
        println("START: ${app.name} found")
    }
}
