package cz.dorvezo.android.reactive.softphone.screen.dev.account.key.data

import cz.dorvezo.android.reactive.softphone.screen.dev.preferences.data.DebugKeyModel

/** One account setting being changed: its [key] and value. */
data class AccountKeyChangerUIModel(val key: String, val value: DebugKeyModel)
