/*
 * Lists the privileges a privileged context can ask for: the microphone.
 */
package cz.dorvezo.libsoftphone.internal.process

/**
 * What a privileged context needs the process to be allowed to use.
 */
enum class Privilege {
    Microphone,
}
