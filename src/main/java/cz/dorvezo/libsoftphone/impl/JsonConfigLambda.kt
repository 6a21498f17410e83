package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.json.JsonBuilder

object JsonConfigLambda : (JsonBuilder) -> Unit {

    /**
     * Configures a lenient JSON instance that encodes defaults and ignores unknown keys.
     */
    override operator fun invoke(config: JsonBuilder) {
        config.encodeDefaults = true
        config.prettyPrint = false
        // Lenient parsing plus ignored unknown keys let payloads with extra fields decode.
        config.isLenient = true
        config.ignoreUnknownKeys = true
    }
}
