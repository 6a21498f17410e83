/*
 * Shows a bottom sheet of three dial actions for a person and ends the route with the chosen
 * action, or with a cancel when the sheet is dismissed.
 */
package cz.dorvezo.android.reactive.softphone.screen.picker.dialaction.composable

import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import cz.dorvezo.android.data.routing.routes.DialAction
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.rememberNavigationResultDelivery
import cz.dorvezo.android.reactive.softphone.compose.widgets.bottomsheet.BottomSheetRadioGroup
import cz.dorvezo.android.reactive.softphone.compose.widgets.bottomsheet.BottomSheetRadioItem
import cz.dorvezo.libsoftphone.data.TranslationRequest

/**
 * Stand-in: which actions a person offers is not known here, so the sheet offers a voice call,
 * a video call and a text to [ReactiveRoutes.DialActionPicker.request]; the chosen one is returned.
 */
@Composable
fun DialActionPickerRoute(route: ReactiveRoutes.DialActionPicker) {
    val delivery = rememberNavigationResultDelivery(ReactiveRoutes.DialActionPicker.contract)
    BottomSheetRadioGroup(
        items = listOf(DialAction.VOICE_CALL, DialAction.VIDEO_CALL, DialAction.TEXT).map {
            // The action's id serves both as the item key and as its raw title; no item is
            // preselected.
            BottomSheetRadioItem(it.id, TranslationRequest.raw(it.id), isDefault = false)
        },
        header = { Text(route.request.number ?: route.request.contactId.orEmpty()) },
        sheetState = rememberModalBottomSheetState(),
        onItemSelected = { delivery.popBackStackWithResult(DialAction.fromId(it.id)) },
        onDismiss = { delivery.popBackStackWithCancel() },
    )
}
