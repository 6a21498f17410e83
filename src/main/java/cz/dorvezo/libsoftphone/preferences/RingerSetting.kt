/*
 * Serializable ringer configuration made of two three-way values, with presets for leaving
 * everything to the device and for full silence.
 */
package cz.dorvezo.libsoftphone.preferences

import kotlinx.serialization.Serializable

/**
 * Whether the ringer vibrates and plays sound. [Value.Default] leaves the choice to the device.
 */
@Serializable
data class RingerSetting(
    val vibrate: Value,
    val sound: Value,
) {
    /**
     * Boolean form for callers that always decide; it never yields Default.
     */
    constructor(vibrate: Boolean, sound: Boolean) : this(Value.of(vibrate), Value.of(sound))

    enum class Value {
        Default,
        Yes,
        No;

        companion object {
            fun of(enabled: Boolean): Value = if (enabled) Yes else No
        }
    }

    /**
     * A mixed setting such as vibrate Yes and sound Default is neither default nor silent.
     */
    fun isDefault(): Boolean = vibrate == Value.Default && sound == Value.Default

    fun isSilent(): Boolean = vibrate == Value.No && sound == Value.No

    companion object {
        @JvmField
        val DEFAULT = RingerSetting(Value.Default, Value.Default)

        @JvmField
        val SILENT = RingerSetting(Value.No, Value.No)
    }
}
