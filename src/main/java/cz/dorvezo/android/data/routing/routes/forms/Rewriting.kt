/*
 * Sealed form kind that requires a type, Incoming or Global, and optional rule XML.
 */
package cz.dorvezo.android.data.routing.routes.forms

import kotlinx.serialization.Serializable

/**
 * A number rewriting form of a given [type], carrying its rules as XML.
 */
@Serializable
sealed interface Rewriting : Form {
    val type: Type
    val rewritingXml: String?

    enum class Type {
        Incoming,
        Global,
    }
}
