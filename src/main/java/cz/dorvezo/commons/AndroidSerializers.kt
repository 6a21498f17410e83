/*
 * kotlinx.serialization serializers for Intent and Bundle that store each value as Base64 text of
 * its parcel bytes. Both go through marshall and unmarshall, which obtain a pooled Parcel, let a
 * callback write or read it, and recycle it even when the callback throws.
 */
package cz.dorvezo.commons

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.util.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes an intent as its parcel bytes in Base64, with extras of every kind (bundles and
 * parcelables too); like [BundleSerializer], this suits state that stays on the device.
 */
object IntentSerializer : KSerializer<Intent> {
    /**
     * Declared as a primitive string, so formats such as JSON write the value as one plain string.
     */
    override val descriptor = PrimitiveSerialDescriptor("cz.dorvezo.commons.Intent", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Intent) {
        encoder.encodeString(marshall { value.writeToParcel(it, 0) })
    }

    override fun deserialize(decoder: Decoder): Intent = unmarshall(decoder.decodeString()) {
        // Setting the app's class loader lets extras that hold the app's own Parcelable classes be
        // read back.
        Intent.CREATOR.createFromParcel(it).apply { setExtrasClassLoader(IntentSerializer::class.java.classLoader) }
    }
}

/**
 * Writes a bundle as its parcel bytes in Base64. Parcel bytes are only readable by the same build
 * of the platform, so this suits state that stays on the device, like routes.
 */
object BundleSerializer : KSerializer<Bundle> {
    override val descriptor = PrimitiveSerialDescriptor("cz.dorvezo.commons.Bundle", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Bundle) {
        encoder.encodeString(marshall { it.writeBundle(value) })
    }

    override fun deserialize(decoder: Decoder): Bundle = unmarshall(decoder.decodeString()) {
        // A null bundle read from the parcel becomes an empty Bundle rather than null.
        it.readBundle(BundleSerializer::class.java.classLoader) ?: Bundle()
    }
}

private fun marshall(write: (Parcel) -> Unit): String {
    val parcel = Parcel.obtain()
    try {
        write(parcel)
        // NO_WRAP keeps the text on one line, with no line breaks for a format to escape.
        return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)
    } finally {
        parcel.recycle()
    }
}

private fun <T> unmarshall(data: String, read: (Parcel) -> T): T {
    // Bad Base64 throws here, before a parcel is taken from the pool.
    val bytes = Base64.decode(data, Base64.NO_WRAP)
    val parcel = Parcel.obtain()
    try {
        parcel.unmarshall(bytes, 0, bytes.size)
        // Parcel.unmarshall leaves the position at the end of the data, so it must be rewound to
        // zero or the read would find nothing.
        parcel.setDataPosition(0)
        return read(parcel)
    } finally {
        parcel.recycle()
    }
}
