package cz.dorvezo.softphone.app

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.ExitDialog
import cz.dorvezo.gui.R
import cz.dorvezo.reset.Terminator
import cz.dorvezo.util.ViewUtil
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds

/**
 * The screen of the ExitDialog route (the notification's Exit): asks whether to exit, and on yes
 * lets the engine end (its obituary written) before the app's process ends.
 */
class ExitDialogActivity @Inject constructor() : GuiAbstractScreen<ExitDialog>() {

    /**
     * Shows the exit confirmation as soon as the screen is created. Dismissing it in any way
     * finishes the screen without a result.
     */
    override fun onCreate(routeData: ExitDialog, savedInstanceState: Bundle?) {
        super.onCreate(routeData, savedInstanceState)
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.exit_question)
            .setPositiveButton(R.string.exit) { _, _ ->
                val terminator = getService(Terminator::class.java)
                // killProcess runs only once the engine reports its obituary written. The engine
                // is given twenty seconds to end the process itself.
                terminator.startDeathLoop(EXIT_TIMEOUT) { terminator.killProcess() }
            }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener { finishWithoutResult() }
            .create()
        // The listener is set before show() so that it sees the dialog appear.
        ViewUtil.setDialogShowListener(dialog)
        dialog.show()
    }

    private companion object {
        val EXIT_TIMEOUT = 20.seconds
    }
}
