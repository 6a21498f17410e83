/*
 * A bounce screen that passes the route's smart link to SmartLinkService, then closes itself
 * without a result.
 */
package cz.dorvezo.deeplink

import android.os.Bundle
import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.SmartLinkBounce
import cz.dorvezo.gui.R
import cz.dorvezo.libsoftphone.internal.service.SmartLinkService
import cz.dorvezo.util.ToastUtil
import javax.inject.Inject

internal class SmartLinkBounceScreen @Inject constructor() : GuiAbstractScreen<SmartLinkBounce>() {
    override fun onCreate(routeData: SmartLinkBounce, savedInstanceState: Bundle?) {
        super.onCreate(routeData, savedInstanceState)
        val service: SmartLinkService = getService(SmartLinkService::class.java)
        // When processSmartLink returns false, a long "action failed" toast is shown before the
        // screen finishes.
        if (!service.processSmartLink(routeData.smartLink))
            ToastUtil.longToast(R.string.action_failed)
        finishWithoutResult()
    }
}
