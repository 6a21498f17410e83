/*
 * Route form for incoming-call number rewriting that forwards type, task and rewritingXml to a
 * NumberRewriting delegate.
 */
package cz.dorvezo.android.data.routing.routes.forms

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Form.FormRoute(routeName = "incomingCallRewriting")
data class IncomingCallRewriting(override val label: String = ""): Rewriting {
    /**
     * Left out of serialization, so only label is stored; the delegate is rebuilt from its
     * initializer when decoded.
     */
    @Transient
    private val delegate = NumberRewriting(label, null, Rewriting.Type.Incoming)

    override val data: Form.FormData get() = Form.FormData.Name("incomingCallRewriting")
    override val type get() = delegate.type
    override val task get() = delegate.task
    override val rewritingXml get() = delegate.rewritingXml
}
