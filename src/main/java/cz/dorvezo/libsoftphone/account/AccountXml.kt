/*
 * Wraps an account's engine XML. It exposes the whole Xml through getXml and single child values
 * by element name through getString.
 */
package cz.dorvezo.libsoftphone.account

import cz.dorvezo.ali.Xml

/**
 * An account's settings as the engine keeps them: its XML, its type and whether it still waits to
 * be imported.
 */
class AccountXml(
    private val xml: Xml,
    val typeId: String,
    val isImportPending: Boolean,
) {
    /**
     * Returns the wrapped Xml itself; no copy is made here.
     */
    fun getXml(): Xml = xml

    fun getString(name: String): String? = xml.getChildValue(name)
}
