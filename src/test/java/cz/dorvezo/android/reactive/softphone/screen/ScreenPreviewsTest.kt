/*
 * Renders every preview found in the screen package inside one Robolectric activity and fails with
 * the list of previews that threw. It walks the compiled classes on the test classpath and uses
 * reflection to collect static preview functions and composable preview values. Each one is
 * wrapped as a function of a Composer, set as the activity's content, and given a bounded number
 * of main-looper tasks. The final assertions require no failures and more than fifty previews, so
 * a scan that finds nothing also fails.
 */
package cz.dorvezo.android.reactive.softphone.screen

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenPreviewsTest {

    /**
     * Every preview of the screen packages: the preview functions (with no argument or the
     * light/dark setup) and the preview content kept in composable vals.
     */
    @Test
    fun everyPreviewRenders() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val packagePath = "cz/dorvezo/android/reactive/softphone/screen"
        // Each classpath root that holds the package is walked as a directory. Nested classes,
        // whose file names contain '$', are skipped. The relative path becomes the class name, so
        // a file in a subfolder maps to a subpackage.
        val classes = javaClass.classLoader!!.getResources(packagePath).toList().map { File(it.toURI()) }.distinct().flatMap { root ->
            root.walk().filter { it.extension == "class" && '$' !in it.name }
                .map { Class.forName(packagePath.replace('/', '.') + "." + it.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.')) }
        }
        // The light/dark variant receives a do-nothing setup callback.
        val setup: (Any) -> Unit = {}
        val previews = classes.flatMap { type ->
            val functions = type.declaredMethods.filter { "Preview" in it.name && Modifier.isStatic(it.modifiers) }.mapNotNull { method ->
                method.isAccessible = true
                // Compiled composable functions take the Composer and an Int of change flags as
                // trailing parameters, and zero is passed for the flags. Any other signature is
                // dropped rather than failing.
                when (method.parameterTypes.toList()) {
                    listOf(Composer::class.java, Int::class.java) -> method.name to { c: Composer -> method.invoke(null, c, 0) }
                    listOf(Function1::class.java, Composer::class.java, Int::class.java) -> method.name to { c: Composer -> method.invoke(null, setup, c, 0) }
                    else -> null
                }
            }
            // Vals declared in an object are fields read through INSTANCE. Top-level vals are
            // static fields, so the null receiver used when there is no INSTANCE still works for
            // them.
            val instance = type.declaredFields.singleOrNull { it.name == "INSTANCE" }?.get(null)
            val vals = type.declaredFields.filter { "Preview" in it.name && it.type == Function2::class.java }.map { field ->
                field.isAccessible = true
                @Suppress("UNCHECKED_CAST")
                val content = field.get(instance) as (Composer, Int) -> Unit
                field.name to { c: Composer -> content(c, 0) }
            }
            functions + vals
        }.toList()
        // The cause is reported in preference to the exception itself, because a reflective invoke
        // wraps whatever the preview threw.
        val failed = previews.mapNotNull { (name, render) ->
            runCatching {
                activity.setContent { render(currentComposer) }
                // A bounded number of tasks: previews with endless animations never leave the looper idle.
                repeat(50) { shadowOf(Looper.getMainLooper()).runOneTask() }
            }.exceptionOrNull()?.let { "$name: ${it.cause ?: it}" }
        }
        assertEquals(emptyList<String>(), failed)
        // The message is the number of previews found, shown when fewer than fifty-one turn up.
        assertTrue(previews.size.toString(), previews.size > 50)
    }
}
