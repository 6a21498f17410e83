package cz.dorvezo.deeplink

import android.net.Uri

/**
 * Reads any URI, opaque (sms:+420123?body=hi) or hierarchical (smsto://+420123), as a
 * hierarchical one with the same scheme, whose path is the scheme-specific part before the query,
 * so pathSegments and getQueryParameter work on it.
 */
fun Uri.normalizeUriToPathExtremelyPermissively(): Uri {
    val specific = encodedSchemeSpecificPart.orEmpty().trimStart('/')
    return Uri.Builder()
        .scheme(scheme)
        .encodedPath("/" + specific.substringBefore('?'))
        .encodedQuery(specific.substringAfter('?', "").ifEmpty { null })
        .build()
}
