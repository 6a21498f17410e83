/*
 * Decides whether a rule item may be added to a number-rewriting rule, given the rule's type and
 * the items already selected. Each nested interface overrides isAvailable and first calls super,
 * so the base check still holds. It then adds one restriction of its own: on the rule type, on the
 * conditions already selected, on a preference, or on the permissions declared in the manifest.
 */
package cz.dorvezo.data.nrewrite

import cz.dorvezo.android.data.routing.routes.forms.Rewriting
import cz.dorvezo.android.data.routing.routes.forms.Rewriting.Type
import cz.dorvezo.libsoftphone.permission.Permission
import cz.dorvezo.preferences.GuiPreferences
import cz.dorvezo.startup.Embryo
import cz.dorvezo.util.Permissions

interface RuleItemAvailability {
    /**
     * Returns true when nothing is selected, or when no selected item's class is one this object
     * is an instance of. For example, an item of class A becomes unavailable once another A is
     * selected.
     */
    fun isAvailable(type: Type, currentSelect: Collection<RuleItem>): Boolean = when {
        currentSelect.isEmpty() -> true
        else -> currentSelect.all { it::class.java.isInstance(this).not() }
    }

    interface NotPrefix : RuleItemAvailability {
        override fun isAvailable(type: Type, currentSelect: Collection<RuleItem>): Boolean =
            when {
                super.isAvailable(type, currentSelect).not() -> false
                // Available only when none of the string-matching conditions StartWith,
                // DoesNotStartWith, Equals or Contains is selected. Prefix below is its exact
                // opposite.
                currentSelect.isNotEmpty() && currentSelect.any {
                    it is RuleCondition.StartWith
                        || it is RuleCondition.DoesNotStartWith
                        || it is RuleCondition.Equals
                        || it is RuleCondition.Contains
                } -> false

                else -> true
            }
    }

    interface NotLengthEquals : RuleItemAvailability {
        override fun isAvailable(type: Type, currentSelect: Collection<RuleItem>): Boolean =
            when {
                super.isAvailable(type, currentSelect).not() -> false
                // Blocked once a LengthEquals condition is selected.
                currentSelect.isNotEmpty() && currentSelect.any {
                    it is RuleCondition.LengthEquals
                } -> false

                else -> true
            }
    }

    interface NotLength : RuleItemAvailability {
        override fun isAvailable(type: Type, currentSelect: Collection<RuleItem>): Boolean =
            when {
                super.isAvailable(type, currentSelect).not() -> false
                // Blocked once either ShorterThen or LongerThen is selected.
                currentSelect.isNotEmpty() && currentSelect.any {
                    it is RuleCondition.ShorterThen
                        || it is RuleCondition.LongerThen
                } -> false

                else -> true
            }
    }

    interface Prefix : RuleItemAvailability {
        override fun isAvailable(type: Type, currentSelect: Collection<RuleItem>): Boolean =
            when {
                super.isAvailable(type, currentSelect).not() -> false
                // Needs at least one string-matching condition already selected, so an empty
                // selection makes this unavailable even though the base check allows it.
                currentSelect.isEmpty() -> false
                else -> currentSelect.any {
                    (it is RuleCondition.StartWith
                        || it is RuleCondition.DoesNotStartWith
                        || it is RuleCondition.Equals
                        || it is RuleCondition.Contains)
                }
            }
    }

    interface Recording : RuleItemAvailability {
        /**
         * Also hidden while the recording-disabled preference is set. The preference is read anew
         * on each call.
         */
        override fun isAvailable(type: Type, currentSelect: Collection<RuleItem>): Boolean =
            super.isAvailable(type, currentSelect) && GuiPreferences.instance()
                .recordingDisabled.get().not()
    }

    /**
     * Inherits NotIncomingCall, so super here runs the base check and rejects Incoming rules
     * before any permissions are checked.
     */
    interface LocationRuleAvailability : NotIncomingCall {

        override fun isAvailable(type: Type, currentSelect: Collection<RuleItem>): Boolean =
            when {
                super.isAvailable(type, currentSelect).not() -> false

                // Requires the manifest to declare every location permission string, so a single
                // missing entry makes the item unavailable.
                !Permission.getManifestPermissions(Embryo.getApplicationCtx())
                    .containsAll(Permissions.LOCATION.permissionStrings.toList()) -> {
                    false
                }

                else -> true
            }
    }

    interface NotIncomingCall : RuleItemAvailability {
        override fun isAvailable(type: Type, currentSelect: Collection<RuleItem>): Boolean =
            when {
                super.isAvailable(type, currentSelect).not() -> false
                type == Rewriting.Type.Incoming -> false
                else -> true
            }
    }

    interface IncomingCall : RuleItemAvailability {
        override fun isAvailable(type: Type, currentSelect: Collection<RuleItem>): Boolean =
            when {
                super.isAvailable(type, currentSelect).not() -> false
                // Only Incoming rules accept this item.
                type != Rewriting.Type.Incoming -> false
                else -> true
            }
    }

    interface DialOut : RuleItemAvailability {
        override fun isAvailable(type: Type, currentSelect: Collection<RuleItem>): Boolean =
            when {
                super.isAvailable(type, currentSelect).not() -> false

                // Only rule types other than Incoming and Global pass.
                type == Rewriting.Type.Incoming || type == Rewriting.Type.Global -> {
                    false
                }

                else -> true
            }
    }
}
