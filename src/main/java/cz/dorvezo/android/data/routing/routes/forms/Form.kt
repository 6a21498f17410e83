/*
 * Resolves a form route name to a Form instance using Kotlin reflection. fromRouteName walks
 * Form's sealed subclasses with findRouteByName, which matches FormRoute annotations
 * case-insensitively and descends into sealed subclasses or nested classes. instance then builds
 * the matched class from the caller's arguments.
 */
package cz.dorvezo.android.data.routing.routes.forms

import cz.dorvezo.android.data.routing.routes.Routes
import kotlin.reflect.KClass
import kotlinx.serialization.Serializable

@Serializable
sealed interface Form : Routes {

    /**
     * Runtime retention lets findRouteByName read this annotation through reflection, and being
     * repeatable lets one class answer to several names.
     */
    @Repeatable
    @Target(AnnotationTarget.CLASS)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class FormRoute(val routeName: String)

    val data: FormData
    val label: String

    @Serializable
    sealed interface FormData {

        val value: String

        @Serializable
        data class Json(override val value: String): FormData

        @Serializable
        data class Name(override val value: String): FormData
    }

    companion object {
        // Looks up the form annotated with the given route name and creates it from the first constructor accepting the arguments.
        fun fromRouteName(name: String, vararg args: Any?): Form? {
            var clazz: KClass<*>? = null
            Form::class.sealedSubclasses.forEach {
                // Once a class is found, the elvis operator skips the remaining searches, so the
                // first match in sealedSubclasses order wins.
                clazz = clazz ?: it.findRouteByName(name)
            }
            clazz?.let {
                @Suppress("UNCHECKED_CAST")
                return (clazz as KClass<Form>).instance(*args)
            }
            return null
        }

        fun <T : Form> KClass<T>.findRouteByName(name: String): KClass<T>? {
            annotations.filterIsInstance<FormRoute>().forEach {
                if (it.routeName.equals(name, ignoreCase = true)) return this
            }
            // A sealed class is searched only through its sealed subclasses, never through its
            // nested classes.
            if (isSealed){
                sealedSubclasses.filterIsInstance<KClass<T>>().forEach {
                    it.findRouteByName(name)?.let{ return it }
                }
                return null
            } else if (nestedClasses.isNotEmpty()) {
                nestedClasses.filterIsInstance<KClass<T>>().forEach {
                    it.findRouteByName(name)?.let{ return it }
                }
            } else return null
            return null
        }

        fun <T : Form> KClass<T>.instance(vararg args: Any?): T? {
            constructors.forEach {
                // Any failure, such as mismatched arguments or a constructor that throws, is
                // swallowed and the next constructor is tried.
                kotlin.runCatching {
                    return it.call(*args)
                }
            }
            return null
        }
    }
}
