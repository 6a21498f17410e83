package cz.dorvezo.preferences

import cz.dorvezo.libsoftphone.config.Key
import cz.dorvezo.reset.ResetMode
import kotlinx.serialization.serializer

/** The cloud flavour's SDK preference keys. */
object CloudphonePreferenceKeys {
    /** The reset modes the provisioning allows; the highest-priority one is offered. */
    @JvmField
    val resetModes = Key("resetModes", serializer<List<ResetMode>>())
}
