package cz.dorvezo.libsoftphone.preferences

import cz.dorvezo.libsoftphone.config.Key

import kotlinx.coroutines.flow.Flow

public fun <T> Key<T>.getValue(repository: AndroidPreferencesRepository): Flow<T> {
    return repository.getValue(this)
}

public fun <T> Key<T>.getCurrentValue(repository: AndroidPreferencesRepository): T {
    return repository.getCurrentValue(this)
}

/**
 * Each call runs its own edit block. To change several keys in one edit, call controller.edit
 * directly.
 */
public suspend fun <T> Key<T>.setValue(controller: AndroidPreferencesController, value: T) {
    controller.edit { setValue(this@setValue, value) }
}

public suspend fun <T> Key<T>.resetValue(controller: AndroidPreferencesController) {
    controller.edit { resetValueToDefault(this@resetValue) }
}
