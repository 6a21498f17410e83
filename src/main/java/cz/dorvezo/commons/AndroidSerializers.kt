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
 * Writes an intent as its intent: URI. That keeps action, data, type, categories, component,
 * package, flags and extras of primitive and String types; other extras are dropped.
 */
object IntentSerializer : KSerializer<Intent> {
    override val descriptor = PrimitiveSerialDescriptor("cz.dorvezo.commons.Intent", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Intent) {
        encoder.encodeString(value.toUri(Intent.URI_INTENT_SCHEME))
    }

    override fun deserialize(decoder: Decoder): Intent = Intent.parseUri(decoder.decodeString(), Intent.URI_INTENT_SCHEME)
}

/**
 * Writes a bundle as its parcel bytes in Base64. Parcel bytes are only readable by the same build
 * of the platform, so this suits state that stays on the device, like routes.
 */
object BundleSerializer : KSerializer<Bundle> {
    override val descriptor = PrimitiveSerialDescriptor("cz.dorvezo.commons.Bundle", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Bundle) {
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(value)
            encoder.encodeString(Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP))
        } finally {
            parcel.recycle()
        }
    }

    override fun deserialize(decoder: Decoder): Bundle {
        val bytes = Base64.decode(decoder.decodeString(), Base64.NO_WRAP)
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return parcel.readBundle(BundleSerializer::class.java.classLoader) ?: Bundle()
        } finally {
            parcel.recycle()
        }
    }
}
