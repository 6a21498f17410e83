package cz.dorvezo.libsoftphone.telecom

/**
 * Thrown when the telecom stack refuses a call or a call control request.
 */
class CallException(val error: CallControlResult.Error) : Exception("Call control failed: $error")
