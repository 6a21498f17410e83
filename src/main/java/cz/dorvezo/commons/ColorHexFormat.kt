/*
 * Parses colour hex strings into ARGB ints.
 */
package cz.dorvezo.commons

/** Layout of the hex digits in a colour string such as "#rrggbbaa". */
enum class ColorHexFormat {
    /** "#rrggbb" or "#rrggbbaa"; without the alpha digits the colour is opaque. */
    RGBA;

    /** Parses [hex] (with or without the leading '#') into an ARGB colour int. */
    fun parse(hex: String): Int {
        val digits = hex.removePrefix("#")
        require(digits.length == 6 || digits.length == 8) { "Invalid color: $hex" }
        val rgb = digits.substring(0, 6).toLong(16).toInt()
        // For "#11223380", rgb is 0x112233 and alpha is 0x80, giving 0x80112233; for "112233",
        // alpha is 0xff, giving 0xff112233. Non-hex digits throw NumberFormatException.
        val alpha = if (digits.length == 8) digits.substring(6, 8).toInt(16) else 0xff
        return (alpha shl 24) or rgb
    }
}
