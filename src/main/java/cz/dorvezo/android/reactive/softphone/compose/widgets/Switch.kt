/*
 * Wraps the Material switch so callers pass an optional drawable id instead of thumb content. It
 * also registers seven previews covering the checked, unchecked, disabled and icon variants, each
 * rendering the matching entry of ComposableSingletonsSwitch.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

/**
 * Switch that shows the drawable [icon], when given, in its thumb.
 */
@Composable
fun AcroSwitch(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: Int? = null,
    onCheckedChange: (Boolean) -> Unit,
) {
    // A null icon leaves thumbContent null, so Material draws its plain thumb; otherwise the
    // drawable is painted in the thumb with no content description.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        thumbContent = icon?.let { res ->
            { Icon(painterResource(res), contentDescription = null) }
        },
    )
}

/**
 * The seven previews differ only in which ComposableSingletonsSwitch entry they invoke.
 */
@Preview
@Composable
internal fun AcroSwitchCheckedPreview() = ComposableSingletonsSwitch.checkedPreview(currentComposer, 0)

@Preview
@Composable
internal fun AcroSwitchCheckedIconPreview() = ComposableSingletonsSwitch.checkedIconPreview(currentComposer, 0)

@Preview
@Composable
internal fun AcroSwitchUncheckedIconPreview() = ComposableSingletonsSwitch.uncheckedIconPreview(currentComposer, 0)

@Preview
@Composable
internal fun AcroSwitchCheckedDisabledPreview() = ComposableSingletonsSwitch.checkedDisabledPreview(currentComposer, 0)

@Preview
@Composable
internal fun AcroSwitchCheckedDisabledIconPreview() = ComposableSingletonsSwitch.checkedDisabledIconPreview(currentComposer, 0)

@Preview
@Composable
internal fun AcroSwitchUncheckedPreview() = ComposableSingletonsSwitch.uncheckedPreview(currentComposer, 0)

@Preview
@Composable
internal fun AcroSwitchUncheckedDisabledPreview() = ComposableSingletonsSwitch.uncheckedDisabledPreview(currentComposer, 0)
