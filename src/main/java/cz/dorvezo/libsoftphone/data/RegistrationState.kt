/*
 * The four registration states an account can be in.
 */
package cz.dorvezo.libsoftphone.data

/**
 * The SIP registration state of an account.
 */
enum class RegistrationState {
    None,
    InProgress,
    Registered,
    Error,
}
