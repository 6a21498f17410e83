/*
 * Holds two composable lambdas, each rendering AccountKeyChangerScreen with a fixed sample model:
 * one for a switch debug key, one for a text-input key.
 */
package cz.dorvezo.android.reactive.softphone.screen.dev.account.key.composable

import androidx.compose.runtime.Composable
import cz.dorvezo.android.reactive.softphone.screen.dev.account.key.data.AccountKeyChangerUIModel
import cz.dorvezo.android.reactive.softphone.screen.dev.preferences.data.DebugKeyModel

internal object ComposableSingletonsAccountKeyChangerScreen {
    /**
     * The switch is set to true, and all five trailing lambdas do nothing, so interacting with the
     * rendered screen has no effect.
     */
    val switchKeyPreview: @Composable () -> Unit = {
        AccountKeyChangerScreen(
            AccountKeyChangerUIModel(
                "example_switch_key",
                DebugKeyModel.Switch(
                    true
                ),
            ),
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Uses the same no-op lambdas, but the key holds a text value.
     */
    val textInputKeyPreview: @Composable () -> Unit = {
        AccountKeyChangerScreen(
            AccountKeyChangerUIModel(
                "example_key",
                DebugKeyModel.TextInput(
                    "Example value"
                ),
            ),
            {},
            {},
            {},
            {},
            {},
        )
    }
}
