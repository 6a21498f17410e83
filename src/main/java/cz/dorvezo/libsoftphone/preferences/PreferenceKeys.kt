/*
 * Gives Key receiver-style helpers that read values through an AndroidPreferencesRepository,
 * either as a Flow or as a current value, and write or reset them through an edit block on an
 * AndroidPreferencesController. It also declares the keys the library uses, each paired with the
 * kotlinx serializer for its value type.
 */
package cz.dorvezo.libsoftphone.preferences

import cz.dorvezo.libsoftphone.config.Key

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer

public fun <T : Any> Key<T>.getValue(repository: AndroidPreferencesRepository): Flow<T?> {
    return repository.getValue(this)
}

public fun <T : Any> Key<T>.getCurrentValue(repository: AndroidPreferencesRepository): T? {
    return repository.getCurrentValue(this)
}

/**
 * Each call opens its own edit block for one key. Inside that block, this@setValue refers to the
 * key and not to the edit receiver.
 */
public suspend fun <T : Any> Key<T>.setValue(controller: AndroidPreferencesController, value: T) {
    controller.edit { setValue(this@setValue, value) }
}

public suspend fun <T> Key<T>.resetValue(controller: AndroidPreferencesController) {
    controller.edit { resetValueToDefault(this@resetValue) }
}

/**
 * The keys the library itself reads and writes.
 */
object PreferenceKeys {
    @JvmField
    val defaultTelecomStrategy = Key("defaultTelecomStrategy", serializer<TelecomStrategyKind>())

    @JvmField
    val ringerSettingOverride = Key("ringerSettingOverride", serializer<RingerSetting>())

    @JvmField
    val propMonEndpoint = Key("propMonEndpoint", String.serializer())

    @JvmField
    val speakerOnDisplayDown = Key("speakerOnDisplayDown", Boolean.serializer())

    @JvmField
    val autoSpeakerOnTablet = Key("autoSpeakerOnTablet", Boolean.serializer())
}
