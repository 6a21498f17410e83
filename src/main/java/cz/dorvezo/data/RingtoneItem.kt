package cz.dorvezo.data

/** A tone: "default" (the system sound), "silent", or the URI of a sound. */
data class RingtoneItem(val resource: String)
