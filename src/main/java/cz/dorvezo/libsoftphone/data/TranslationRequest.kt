/*
 * Serializes a translation request, keyed or raw, as one Stored record with typed arguments. Each
 * argument is turned into a tagged Arg, so its kind survives the JSON round trip. Numbers are
 * widened on the way: an Int 5 comes back as the Long 5, and a Float comes back as a Double. Any
 * other object is stored as its toString text and comes back as a String.
 */
package cz.dorvezo.libsoftphone.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A text to be translated: either a translation key ([KeyedTranslationRequest]) or a raw text
 * ([RawTranslationRequest]).
 */
@Serializable(with = TranslationRequestSerializer::class)
sealed interface TranslationRequest {
    companion object {
        @JvmStatic
        fun raw(raw: String): TranslationRequest = RawTranslationRequest(raw)
    }
}

/**
 * Stores a request with its format arguments; an argument that is not text, a number or a
 * boolean is stored as its text.
 */
internal object TranslationRequestSerializer : KSerializer<TranslationRequest> {
    /**
     * One shape serves both cases. A keyed request fills key and count, and a raw request fills
     * raw.
     */
    @Serializable
    @SerialName("TranslationRequest")
    private class Stored(
        val key: String? = null,
        val raw: String? = null,
        val count: Int? = null,
        val args: List<Arg?> = emptyList(),
    )

    /**
     * The SerialName of each Arg subclass becomes its type tag in the JSON, so the decoder knows
     * which kind to rebuild.
     */
    @Serializable
    private sealed interface Arg {
        @Serializable @SerialName("text") data class Text(val value: String) : Arg
        @Serializable @SerialName("integer") data class Integer(val value: Long) : Arg
        @Serializable @SerialName("decimal") data class Decimal(val value: Double) : Arg
        @Serializable @SerialName("flag") data class Flag(val value: Boolean) : Arg
    }

    /**
     * Uses Stored's descriptor, because serialize and deserialize both go through Stored's
     * serializer.
     */
    override val descriptor: SerialDescriptor = Stored.serializer().descriptor

    override fun serialize(encoder: Encoder, value: TranslationRequest) {
        val stored = when (value) {
            is KeyedTranslationRequest -> Stored(key = value.key, count = value.count, args = value.args.map(::toArg))
            is RawTranslationRequest -> Stored(raw = value.raw, args = value.args.map(::toArg))
        }
        encoder.encodeSerializableValue(Stored.serializer(), stored)
    }

    override fun deserialize(decoder: Decoder): TranslationRequest {
        val stored = decoder.decodeSerializableValue(Stored.serializer())
        // The arguments are copied into an ArrayList, which is what the request constructors
        // receive here.
        val args = ArrayList<Any?>(stored.args.map(::fromArg))
        // When a key is present, the record decodes as keyed, and any raw text is ignored.
        return when (val key = stored.key) {
            // With neither key nor raw stored, the request decodes as raw with an empty text.
            null -> RawTranslationRequest(stored.raw.orEmpty(), args)
            else -> KeyedTranslationRequest(key, stored.count, args)
        }
    }

    /**
     * A null argument stays null, and is kept as a null entry so the positions of the other
     * arguments are unchanged.
     */
    private fun toArg(value: Any?): Arg? = when (value) {
        null -> null
        is Int -> Arg.Integer(value.toLong())
        is Long -> Arg.Integer(value)
        is Float -> Arg.Decimal(value.toDouble())
        is Double -> Arg.Decimal(value)
        is Boolean -> Arg.Flag(value)
        else -> Arg.Text(value.toString())
    }

    /**
     * Gives back the widened value for each Arg, not the original argument type.
     */
    private fun fromArg(arg: Arg?): Any? = when (arg) {
        null -> null
        is Arg.Text -> arg.value
        is Arg.Integer -> arg.value
        is Arg.Decimal -> arg.value
        is Arg.Flag -> arg.value
    }
}
