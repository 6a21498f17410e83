package cz.dorvezo.commons

import android.content.Intent
import android.os.Parcel
import android.util.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes an [Intent] as the Base64 form of its parcel, so extras of any parcelable kind survive.
 */
object IntentSerializer : KSerializer<Intent> {
    override val descriptor = PrimitiveSerialDescriptor("cz.dorvezo.commons.Intent", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Intent) {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            encoder.encodeString(Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP))
        } finally {
            parcel.recycle()
        }
    }

    override fun deserialize(decoder: Decoder): Intent {
        val bytes = Base64.decode(decoder.decodeString(), Base64.NO_WRAP)
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }
}
