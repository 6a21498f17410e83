/*
 * Quick-dial editor route whose id is optional and null by default.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
data class EditQuickDial(val quickDialId: String? = null) : Routes
