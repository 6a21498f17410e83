/*
 * Derives an int id from a string's SHA-1.
 */
package cz.dorvezo.util

import java.security.MessageDigest

/** The first four bytes of the SHA-1 of [value] (UTF-8), big-endian: a stable int id for a string. */
fun digestSHA1ToInt(value: String): Int {
    val digest = MessageDigest.getInstance("SHA-1").digest(value.toByteArray(Charsets.UTF_8))
    // Masking with 0xff keeps negative bytes from setting high bits; bytes 12 34 56 78 give
    // 0x12345678.
    return (0 until 4).fold(0) { acc, i -> (acc shl 8) or (digest[i].toInt() and 0xff) }
}
