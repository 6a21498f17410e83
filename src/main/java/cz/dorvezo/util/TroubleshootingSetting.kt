package cz.dorvezo.util

/** A troubleshooting option that a provisioning service may offer. */
interface TroubleshootingSetting
