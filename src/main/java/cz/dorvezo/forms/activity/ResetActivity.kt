package cz.dorvezo.forms.activity

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.forms.Reset
import cz.dorvezo.gui.R
import cz.dorvezo.reset.Terminator
import cz.dorvezo.util.AccountUtil
import cz.dorvezo.util.ViewUtil
import javax.inject.Inject

/**
 * The screen of the Reset route: wipes the app's data (Reset, SystemSettingsFullWipe) or logs out
 * (the accounts deleted, the app restarted) as the route's kind says; Either lets the user pick.
 * It asks first when the route asks questions; without a question Either wipes.
 */
class ResetActivity @Inject constructor() : GuiAbstractScreen<Reset>() {

    override fun onCreate(routeData: Reset, savedInstanceState: Bundle?) {
        super.onCreate(routeData, savedInstanceState)
        val kind = routeData.resetKind
        if (!routeData.askQuestions) {
            reset(kind)
            return
        }
        val builder = AlertDialog.Builder(this)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel) { _, _ -> finishWithoutResult() }
        when (kind) {
            Reset.ResetKind.Logout -> builder.setMessage(R.string.are_you_sure_you_want_to_delete_all_accounts)
                .setPositiveButton(R.string.log_out) { _, _ -> reset(kind) }
            Reset.ResetKind.Either -> builder.setMessage(R.string.reset_or_log_out_question)
                .setPositiveButton(R.string.reset) { _, _ -> reset(Reset.ResetKind.Reset) }
                .setNeutralButton(R.string.log_out) { _, _ -> reset(Reset.ResetKind.Logout) }
            else -> builder.setMessage(R.string.reset_app_question)
                .setPositiveButton(R.string.reset) { _, _ -> reset(kind) }
        }
        val dialog = builder.create()
        ViewUtil.setDialogShowListener(dialog)
        dialog.show()
    }

    private fun reset(kind: Reset.ResetKind) {
        val terminator = getService(Terminator::class.java)
        if (kind == Reset.ResetKind.Logout) {
            AccountUtil.deleteAllAccounts()
            terminator.restartProcess()
        } else {
            terminator.clearApplicationUserData()
        }
    }
}
