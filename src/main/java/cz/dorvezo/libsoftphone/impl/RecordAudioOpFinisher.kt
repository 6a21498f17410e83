/*
 * Finishes the record-audio app op for the owner's application and app ops manager, exposed as a
 * suspending callable.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.AppOpsManager
import cz.dorvezo.libsoftphone.permission.AppOpsManagerUtil

internal class RecordAudioOpFinisher(private val owner: RecordAudioPermissionManager) {
    suspend operator fun invoke() {
        AppOpsManagerUtil.finishOp(
            owner.application,
            owner.appOpsManager,
            AppOpsManager.OPSTR_RECORD_AUDIO,
        )
    }
}
