package cz.dorvezo.commons.debug

/** A value that can write the Kotlin expression re-creating it, for debug dumps and test fixtures. */
interface KotlinSourceGeneratable {
    fun toKotlinSource(): String
}

/** The Kotlin expression for this value: literals for strings, numbers, chars and enums. */
fun Any?.renderValueToKotlinSource(): String = when (this) {
    null -> "null"
    is KotlinSourceGeneratable -> toKotlinSource()
    is String -> "\"" + escape() + "\""
    is Char -> "'" + toString().escape() + "'"
    is Long -> "${this}L"
    is Float -> "${this}f"
    is Enum<*> -> javaClass.declaringClass.kotlinName() + "." + name
    else -> toString()
}

private fun Class<*>.kotlinName(): String = name.substringAfterLast('.').replace('$', '.')

private fun String.escape(): String = buildString {
    for (c in this@escape) {
        when (c) {
            '\\' -> append("\\\\")
            '"' -> append("\\\"")
            '\'' -> append("\\'")
            '$' -> append("\\$")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            else -> append(c)
        }
    }
}
