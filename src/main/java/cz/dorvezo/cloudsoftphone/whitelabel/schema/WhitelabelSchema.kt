/*
 * Holds whitelabel resource names as compile-time constants, so they can be used in annotations
 * and in when branches.
 */
package cz.dorvezo.cloudsoftphone.whitelabel.schema

/**
 * Names of the whitelabel string resources a build may set.
 */
object WhitelabelSchema {
    const val privacyPolicyLink = "privacy_policy_link"
}
