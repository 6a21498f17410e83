package cz.dorvezo.android.reactive.softphone.screen

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenPreviewsTest {

    @Test
    fun everyPreviewRenders() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val screen = "cz.dorvezo.android.reactive.softphone.screen"
        // Previews taking no argument, then those taking the light/dark setup.
        val plain = mapOf(
            "$screen.home.keypad.composable.KeyPadScreenPreviewKt" to listOf("KeyPadScreenPreview"),
            "$screen.home.keypad.composable.KeypadLayoutPreviewKt" to listOf("KeypadLayoutPreview"),
        )
        val withSetup = mapOf(
            "$screen.login.host.composable.LoginDialogsKtKt" to listOf("CertificateVerificationDialogPreview"),
            "$screen.login.host.composable.LoginErrorDialogKt" to
                listOf("ProvisioningErrorDialogPreview", "CertificateErrorDialogPreview", "DownloadingLogsDialogPreview"),
        )
        var rendered = 0
        val setup: (Any) -> Unit = {}
        for ((previews, withArgument) in listOf(plain to false, withSetup to true)) for ((className, names) in previews) for (name in names) {
            val method = Class.forName(className).declaredMethods.single { it.name == name }.apply { isAccessible = true }
            activity.setContent {
                if (withArgument) method.invoke(null, setup, currentComposer, 0) else method.invoke(null, currentComposer, 0)
            }
            shadowOf(Looper.getMainLooper()).idle()
            rendered++
        }
        assertEquals(6, rendered)
    }
}
