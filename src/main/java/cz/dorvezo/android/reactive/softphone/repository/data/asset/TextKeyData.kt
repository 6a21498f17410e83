package cz.dorvezo.android.reactive.softphone.repository.data.asset

import cz.dorvezo.android.domain.api.translations.TextKey

/** A translation key as data. */
data class TextKeyData(val key: TextKey)
