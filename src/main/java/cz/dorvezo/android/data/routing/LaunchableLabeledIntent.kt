/*
 * LaunchableIntent subclass whose intent is an Android LabeledIntent that carries a source
 * package, label and icon.
 */
package cz.dorvezo.android.data.routing

import android.content.pm.LabeledIntent

class LaunchableLabeledIntent : LaunchableIntent {
    constructor(labeledIntent: LabeledIntent, activityOptions: SerializableActivityOption) : super(labeledIntent, activityOptions)
    /**
     * Copies the given intent into a LabeledIntent with a label resource and keeps the original's
     * activity options.
     */
    constructor(origIntent: LaunchableIntent, sourcePackage: String, labelRes: Int, icon: Int) : this(
        LabeledIntent(origIntent.intent, sourcePackage, labelRes, icon),
        origIntent.activityOptions
    )

    /**
     * Same as above, but with a text label.
     */
    constructor(origIntent: LaunchableIntent, sourcePackage: String, label: CharSequence, icon: Int) : this(
        LabeledIntent(origIntent.intent, sourcePackage, label, icon),
        origIntent.activityOptions
    )
}
